package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.ForgetPasswordActivity;
import com.torrovik.mobileguard.privacy.UnlockWordPasswordActivity;

/**
 * "Forgot the pattern": with a pattern set (DiffYUser) the security question resets it, else the
 * text password is asked.
 */
public class ForgetPasswordClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String user;

    public ForgetPasswordClickListener(Activity activity, String user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, "DiffYUser".equals(user)
                ? ForgetPasswordActivity.class : UnlockWordPasswordActivity.class));
        activity.finish();
    }
}
