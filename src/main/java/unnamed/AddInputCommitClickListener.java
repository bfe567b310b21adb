package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactAddInputActivity;

/**
 * "Yes" moves the typed number, with its SMS and calls, into the privacy space; "no" leaves it.
 */
public class AddInputCommitClickListener implements View.OnClickListener {
    private final PrivacyContactAddInputActivity activity;

    public AddInputCommitClickListener(PrivacyContactAddInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_left) {
            PrivacyContactAddInputActivity.getProgressDialog(activity).dismiss();
            return;
        }
        Contact contact = new Contact();
        String name = PrivacyContactAddInputActivity.getName2(activity).trim();
        contact.number = PrivacyContactAddInputActivity.getPhone(activity);
        contact.name = name.length() > 0 ? name : contact.number;
        PrivacyContactAddInputActivity.setEntry(activity, contact);
        activity.saveEntry(contact);
    }
}
