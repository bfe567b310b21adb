package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyCallBlackListActivity;

/** The title bar's back button closes the picker. */
public class BackClickListener implements View.OnClickListener {
    private final PrivacyCallBlackListActivity activity;

    public BackClickListener(PrivacyCallBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
