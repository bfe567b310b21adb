package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.ForgetPasswordActivity;
import com.torrovik.mobileguard.privacy.UnlockGesturePasswordActivity;

/** "Forgot the pattern" goes to the security question. */
public class ForgetClickListener implements View.OnClickListener {
    private final UnlockGesturePasswordActivity activity;

    public ForgetClickListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
        activity.finish();
    }
}
