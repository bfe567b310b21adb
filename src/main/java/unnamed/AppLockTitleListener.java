package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyApplockActivity;

/** The title bar's back button closes the program lock. */
public class AppLockTitleListener implements View.OnClickListener {
    private final PrivacyApplockActivity activity;

    public AppLockTitleListener(PrivacyApplockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
