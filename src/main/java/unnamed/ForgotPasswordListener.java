package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyFirstTextLoginActivity;
import com.torrovik.mobileguard.privacy.PrivacyRemainPsdActivity;

/** "Find the password": the leftover data's password may be typed instead. */
public class ForgotPasswordListener implements View.OnClickListener {
    private final PrivacyRemainPsdActivity activity;

    public ForgotPasswordListener(PrivacyRemainPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PrivacyFirstTextLoginActivity.class));
        activity.finish();
    }
}
