package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyDetailActivity;

/** The title bar's buttons close the detail. */
public class DetailTitleBarListener implements View.OnClickListener {
    private final PrivacyDetailActivity activity;

    public DetailTitleBarListener(PrivacyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
