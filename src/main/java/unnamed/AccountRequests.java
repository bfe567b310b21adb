package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The account server's requests of the com.soldabex.safe app. */
public final class AccountRequests {
    /** Asks for the security question of an account, to reset its password. */
    public static JSONObject forgetPassword(String userName) {
        try {
            return new JSONObject().put("action", "forget_password").put("userName", userName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login request: account and password. */
    public static final class LoginParams implements RequestBuilder.Params {
        private final String userName;
        private final String password;

        public LoginParams(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("action", "login").put("userName", userName).put("password", password);
        }
    }
}
