package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The phone that a sign-in code is asked for (the family guard's sign-in, a stand-in: see UserRegisterBinder). */
public final class SendCodeParams implements RequestBuilder.Params {
    private final String phone;

    public SendCodeParams(String phone) {
        this.phone = phone;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("phone", phone);
    }
}
