package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyAgainOldPassActivity;

/** The title bar's back button goes back as Back does. */
public class PrivacyPwdTitleBarListener implements View.OnClickListener {
    private final PrivacyAgainOldPassActivity activity;

    public PrivacyPwdTitleBarListener(PrivacyAgainOldPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
