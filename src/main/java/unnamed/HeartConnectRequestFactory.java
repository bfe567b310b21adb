package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The family guard's requests to the server: number is this phone's user, followPhone the
 * contact's phone; each carries the time it was made.
 */
public final class HeartConnectRequestFactory {
    static JSONObject message(String action, String number, String followPhone) {
        try {
            return new JSONObject().put("action", action).put("number", number == null ? "" : number)
                    .put("followPhone", followPhone == null ? "" : followPhone).put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks the contact to connect (relation: HeartRelationShip's code). */
    public static JSONObject createAddRequest(String number, String followPhone, String relation) {
        return put(message("heart_add", number, followPhone), "relation", relation);
    }

    /** Connects with the contact that an SMS offered ("06"). */
    public static JSONObject create(String number, String followPhone, String type) {
        return put(message("heart_sms_connect", number, followPhone), "type", type);
    }

    public static JSONObject buildHeartInfoRequest(String number, String followPhone) {
        return message("heart_info", number, followPhone);
    }

    /** A page (from 0) of the history of the two phones. */
    public static JSONObject buildHistoryRequest(String number, String followPhone, int page) {
        return put(message("heart_history", number, followPhone), "page", page);
    }

    /** A command for the contact's phone ("3": tell where it is). */
    public static JSONObject buildCommandRequest(String number, String followPhone, String type, long time) {
        return put(put(message("heart_command", number, followPhone), "type", type), "time", time);
    }

    static JSONObject put(JSONObject message, String key, Object value) {
        try {
            return message.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to a contact's connect request: status "1" agrees, "2" refuses. */
    public static final class HeartAnswerParams implements RequestBuilder.Params {
        private final String number;
        private final String followPhone;
        private final String status;

        public HeartAnswerParams(String number, String followPhone, String status) {
            this.number = number;
            this.followPhone = followPhone;
            this.status = status;
        }

        @Override
        public JSONObject toJson() {
            return HeartConnectRequestFactory.put(HeartConnectRequestFactory.message("heart_answer", number, followPhone), "status", status);
        }
    }
}
