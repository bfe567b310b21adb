package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyConstantBlackListActivity;

/** The title bar's back button closes the picker. */
public class ConstantTitleClickListener implements View.OnClickListener {
    private final PrivacyConstantBlackListActivity activity;

    public ConstantTitleClickListener(PrivacyConstantBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
