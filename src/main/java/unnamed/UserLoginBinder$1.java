package unnamed;

import org.json.JSONObject;

/** The login's answer: the account is signed in and the login screen closes. */
public final class UserLoginBinder$1 extends AccountCallback {
    private final UserLoginBinder binder;
    private final String userName;

    public UserLoginBinder$1(UserLoginBinder binder, String userName) {
        this.binder = binder;
        this.userName = userName;
    }

    @Override
    protected void onAccepted(JSONObject answer) {
        UserManager.getInstance().login(userName, answer.optString("userId"));
        ToastUtil.show("登录成功");
        screen().finish();
    }
}
