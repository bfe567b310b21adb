package unnamed;

import org.json.JSONObject;

/** The registration's answer: the new account is signed in and the screen closes. */
public final class RegisterCallback extends AccountCallback {
    private final UserRegisterBinder binder;
    private final String userName;

    public RegisterCallback(UserRegisterBinder binder, String userName) {
        this.binder = binder;
        this.userName = userName;
    }

    @Override
    protected void onAccepted(JSONObject answer) {
        UserManager.getInstance().login(userName, answer.optString("userId"));
        ToastUtil.show("注册成功");
        screen().finish();
    }
}
