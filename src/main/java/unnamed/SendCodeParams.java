package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server to send a sign-in code by SMS to the phone. */
public final class SendCodeParams implements RequestBuilder.Params {
    private final String phone;

    public SendCodeParams(String phone) {
        this.phone = phone;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("action", "send_code").put("phone", phone);
    }
}
