package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

/** The title bar's right button offers the ways to add a private contact. */
public class TitleBarRightListener implements View.OnClickListener {
    private final PrivacyContactsActivity activity;

    public TitleBarRightListener(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCreateDialog(0).show();
    }
}
