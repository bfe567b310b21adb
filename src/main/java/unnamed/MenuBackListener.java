package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;

/** The title bar's back button leaves the space. */
public class MenuBackListener implements View.OnClickListener {
    private final PrivacyMenuActivity activity;

    public MenuBackListener(PrivacyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
