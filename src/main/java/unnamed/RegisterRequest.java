package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The request that registers an account: name, password, security question and its answer. */
public final class RegisterRequest implements RequestBuilder.Params {
    private final String userName;
    private final String password;
    private final String question;
    private final String answer;

    public RegisterRequest(String userName, String password, String question, String answer) {
        this.userName = userName;
        this.password = password;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("action", "register").put("userName", userName).put("password", password)
                .put("question", question).put("answer", answer);
    }
}
