package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

/** "Add" on the empty list offers the ways to add a private contact. */
public class AddPersonClickListener implements View.OnClickListener {
    private final PrivacyContactsActivity activity;

    public AddPersonClickListener(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCreateDialog(0).show();
    }
}
