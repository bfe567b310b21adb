package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyFirstTextLoginActivity;

/** The title bar's back button goes back as Back does. */
public class FirstLoginBackListener implements View.OnClickListener {
    private final PrivacyFirstTextLoginActivity activity;

    public FirstLoginBackListener(PrivacyFirstTextLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
