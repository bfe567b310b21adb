package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyShowVideoActivity;

/** The title bar's back button closes the screen. */
public class VideoTitleListener implements View.OnClickListener {
    private final PrivacyShowVideoActivity activity;

    public VideoTitleListener(PrivacyShowVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
