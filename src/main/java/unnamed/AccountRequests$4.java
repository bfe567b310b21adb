package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The login request: account and password. */
public final class AccountRequests$4 implements RequestBuilder.Params {
    private final String userName;
    private final String password;

    public AccountRequests$4(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("action", "login").put("userName", userName).put("password", password);
    }
}
