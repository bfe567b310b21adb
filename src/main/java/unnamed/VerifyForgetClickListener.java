package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.ForgetPasswordActivity;
import com.torrovik.mobileguard.privacy.PrivacyAgainVerifyGesturePassActivity;

/** "Forgot the pattern" goes to the security question, which comes back to the settings. */
public class VerifyForgetClickListener implements View.OnClickListener {
    private final PrivacyAgainVerifyGesturePassActivity activity;

    public VerifyForgetClickListener(PrivacyAgainVerifyGesturePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra("alreadySetPassThenForgetPass", "alreadySetPassThenForgetPass");
        activity.startActivity(intent);
        activity.finish();
    }
}
