package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyRemainPsdActivity;

/** The title bar's back button goes back as Back does. */
public class PatternTitleBackListener implements View.OnClickListener {
    private final PrivacyRemainPsdActivity activity;

    public PatternTitleBackListener(PrivacyRemainPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
