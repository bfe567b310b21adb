package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyConstantBlackListActivity;

/** Closes the note. */
public class ConstantSkipClickListener implements View.OnClickListener {
    private final PrivacyConstantBlackListActivity activity;

    public ConstantSkipClickListener(PrivacyConstantBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.warningDialog.dismiss();
    }
}
