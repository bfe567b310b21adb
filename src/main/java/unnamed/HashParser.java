package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the md5 values the cloud check reports as viruses. The reply has the shape of the
 * request VirusReporter sends: {"messages": [{"MD5": value}, ...]}.
 */
public final class HashParser {
    public static List<String> parse(String json) throws JSONException {
        JSONArray messages = new JSONObject(json).getJSONArray("messages");
        List<String> md5s = new ArrayList<String>(messages.length());
        for (int i = 0; i < messages.length(); i++) {
            md5s.add(messages.getJSONObject(i).getString("MD5"));
        }
        return md5s;
    }
}
