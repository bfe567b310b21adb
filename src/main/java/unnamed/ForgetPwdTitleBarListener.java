package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.ForgetPasswordActivity;

/** The title bar's back button goes back as Back does. */
public class ForgetPwdTitleBarListener implements View.OnClickListener {
    private final ForgetPasswordActivity activity;

    public ForgetPwdTitleBarListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
