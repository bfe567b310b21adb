package unnamed;

import org.json.JSONObject;

/** The answer to a new password: it is set, and the screen closes. */
public final class ResetPwdCallback extends AccountCallback {
    private final ForgetPwdBinder binder;
    private final String userName;

    public ResetPwdCallback(ForgetPwdBinder binder, String userName) {
        this.binder = binder;
        this.userName = userName;
    }

    @Override
    protected void onAccepted(JSONObject answer) {
        ToastUtil.show("密码已重置，请用新密码登录");
        screen().finish();
    }
}
