package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;
import com.torrovik.mobileguard.privacy.PrivacySettingActivity;

/** The title bar's right button opens the space's settings, which come back to a new menu. */
public class MenuRightClickListener implements View.OnClickListener {
    private final PrivacyMenuActivity activity;

    public MenuRightClickListener(PrivacyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PrivacySettingActivity.class));
        activity.finish();
    }
}
