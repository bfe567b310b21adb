package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyCallBlackListActivity;

/** Closes the note. */
public class AddBesidesWhiteListener implements View.OnClickListener {
    private final PrivacyCallBlackListActivity activity;

    public AddBesidesWhiteListener(PrivacyCallBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
