package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyModifySectureActivity;

/** The title bar's back button goes back as Back does. */
public class ModifyBackListener implements View.OnClickListener {
    private final PrivacyModifySectureActivity activity;

    public ModifyBackListener(PrivacyModifySectureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
