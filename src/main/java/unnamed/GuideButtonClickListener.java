package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.CreateGesturePasswordActivity;
import com.torrovik.mobileguard.privacy.PrivacyGuideActivity;

/** The guide's button goes on to draw the space's first gesture password. */
public class GuideButtonClickListener implements View.OnClickListener {
    private final PrivacyGuideActivity activity;

    public GuideButtonClickListener(PrivacyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CreateGesturePasswordActivity.class));
        activity.finish();
    }
}
