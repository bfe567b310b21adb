package unnamed;

import com.torrovik.mobileguard.security.entry.InstallAppEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's answers: whether one reports success (its "result" is true or 1), and the
 * cloud check's answer: the apps it knows, by MD5, with what it says of each.
 */
public final class VirusDbResponseParser {
    public static boolean isSuccess(Object content) throws JSONException {
        Object result = new JSONObject(String.valueOf(content)).opt("result");
        return Boolean.TRUE.equals(result) || Integer.valueOf(1).equals(result);
    }

    public static List<InstallAppEntry> parseInstallAppEntries(String content) throws JSONException {
        JSONArray messages = new JSONObject(content).getJSONArray("messages");
        List<InstallAppEntry> entries = new ArrayList<InstallAppEntry>();
        for (int i = 0; i < messages.length(); i++) {
            InstallAppEntry entry = new InstallAppEntry();
            entry.virus_Md5 = messages.getJSONObject(i).getString("MD5");
            entry.virusDetail = messages.getJSONObject(i).getString("detail");
            entries.add(entry);
        }
        return entries;
    }
}
