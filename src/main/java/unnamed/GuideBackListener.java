package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyGuideActivity;

/** The guide's back button closes it. */
public class GuideBackListener implements View.OnClickListener {
    private final PrivacyGuideActivity activity;

    public GuideBackListener(PrivacyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
