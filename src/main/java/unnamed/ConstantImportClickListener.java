package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyConstantBlackListActivity;

import java.util.List;

/**
 * "Yes" moves the ticked contacts, with their SMS and calls, into the privacy space; "no" makes
 * them private contacts and leaves their records where they are.
 */
public class ConstantImportClickListener implements View.OnClickListener {
    private final PrivacyConstantBlackListActivity activity;

    public ConstantImportClickListener(PrivacyConstantBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.warningDialog.dismiss();
        if (v.getId() == R.id.btn_left) {
            activity.saveContacts();
        } else {
            List<PhoneContact> list = PrivacyConstantBlackListActivity.getContacts(activity);
            for (PhoneContact c : list) {
                Contact contact = new Contact();
                contact.name = c.name;
                contact.number = c.number;
                PrivacyConstantBlackListActivity.getPrivacyContactStore(activity).addContact(contact);
            }
            activity.sendBroadcast(new Intent("com.torrovik.privacy.contact"));
        }
        Toast.makeText(activity, R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
