package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The request that sets a new password, with the answer to the account's security question. */
public final class ResetPwdRequest implements RequestBuilder.Params {
    private final String userName;
    private final String password;
    private final String question;
    private final String answer;

    public ResetPwdRequest(String userName, String password, String question, String answer) {
        this.userName = userName;
        this.password = password;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("action", "reset_password").put("userName", userName).put("password", password)
                .put("question", question).put("answer", answer);
    }
}
