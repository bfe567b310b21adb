package unnamed;

import android.content.Intent;

import com.soldabex.safe.home.common.presenter.ForgetPwdActivity;

import org.json.JSONObject;

/** The answer to a forgotten password: the account's security question, asked on the next screen. */
public final class UserLoginBinder$2 extends AccountCallback {
    private final UserLoginBinder binder;
    private final UserLoginDelegate delegate;

    public UserLoginBinder$2(UserLoginBinder binder, UserLoginDelegate delegate) {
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
