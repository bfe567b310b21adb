package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyAgainVerifyGesturePassActivity;

/** The title bar's back button goes back as Back does. */
public class VerifyTitleListener implements View.OnClickListener {
    private final PrivacyAgainVerifyGesturePassActivity activity;

    public VerifyTitleListener(PrivacyAgainVerifyGesturePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
