package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyShowPhotoActivity;

/** The title bar's back button closes the screen. */
public class PhotoTitleBackListener implements View.OnClickListener {
    private final PrivacyShowPhotoActivity activity;

    public PhotoTitleBackListener(PrivacyShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
