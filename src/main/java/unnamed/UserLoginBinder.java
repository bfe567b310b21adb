package unnamed;

import android.content.Intent;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.home.common.presenter.ForgetPwdActivity;

import org.json.JSONObject;

/** The data binder of a com.soldabex.safe account screen; its requests' callbacks hold it. */
public class UserLoginBinder implements DataBinder {

    /** The login's answer: the account is signed in and the login screen closes. */
    public static final class LoginCallback extends AccountCallback {
        private final UserLoginBinder binder;
        private final String userName;

        public LoginCallback(UserLoginBinder binder, String userName) {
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

    /** The answer to a forgotten password: the account's security question, asked on the next screen. */
    public static final class ForgetPasswordCallback extends AccountCallback {
        private final UserLoginBinder binder;
        private final UserLoginDelegate delegate;

        public ForgetPasswordCallback(UserLoginBinder binder, UserLoginDelegate delegate) {
            this.binder = binder;
            this.delegate = delegate;
        }

        @Override
        protected void onAccepted(JSONObject answer) {
            Intent intent = new Intent(delegate.getAttachedContext(), ForgetPwdActivity.class);
            intent.putExtra("userName", delegate.getAccount());
            intent.putExtra("userQuestion", answer.optString("question"));
            intent.putExtra("title", "找回密码");
            delegate.getAttachedContext().startActivity(intent);
        }
    }
}
