package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

/** The login screen's views: account and password fields. */
public class UserLoginDelegate extends ViewDelegate {
    public EditText passwordEdit;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_user_login;
    }

    public String getAccount() {
        return ((EditText) get(R.id.et_user_name)).getText().toString().trim();
    }

    /** Whether an account is typed in; else it says so. */
    public boolean isAccountValid() {
        if (TextUtils.isEmpty(getAccount())) {
            ToastUtil.show("用户名不能为空！");
            return false;
        }
        return true;
    }

    /** The title bar of the screen of a UserLoginDelegate: its back button closes the screen. */
    public static final class TitleClickListener extends ToolbarClickListener {
        private final UserLoginDelegate delegate;

        public TitleClickListener(UserLoginDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onBackClick() {
            ((Activity) delegate.getAttachedContext()).finish();
        }
    }
}
