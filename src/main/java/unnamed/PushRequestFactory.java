package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The request for the push messages that wait for an account (or for all, when signed out). */
public final class PushRequestFactory {
    public static JSONObject create(String userId) {
        try {
            return new JSONObject().put("action", "push").put("userId", userId == null ? "" : userId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
