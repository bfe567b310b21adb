package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads whether a server answer reports success: its "result" is true or 1.
 */
public final class VirusDbResponseParser {
    public static boolean isSuccess(Object content) throws JSONException {
        Object result = new JSONObject(String.valueOf(content)).opt("result");
        return Boolean.TRUE.equals(result) || Integer.valueOf(1).equals(result);
    }
}
