package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacySettingActivity;

/** The title bar's back button goes back as Back does (to the space's menu). */
public class SettingTitleBackListener implements View.OnClickListener {
    private final PrivacySettingActivity activity;

    public SettingTitleBackListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
