package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyCallBlackListActivity;

import java.util.List;

/**
 * "Yes" moves the ticked numbers, with their SMS and calls, into the privacy space; "no" makes
 * them private contacts and leaves their records where they are.
 */
public class ImportAllRecordListener implements View.OnClickListener {
    private final PrivacyCallBlackListActivity activity;

    public ImportAllRecordListener(PrivacyCallBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        if (v.getId() == R.id.btn_left) {
            activity.syncBlackList();
        } else {
            List<CallRecord> list = PrivacyCallBlackListActivity.getBlackList(activity);
            for (CallRecord r : list) {
                Contact contact = new Contact();
                contact.name = r.name;
                contact.number = r.number;
                PrivacyCallBlackListActivity.getBlackListManager(activity).addContact(contact);
            }
            activity.sendBroadcast(new Intent("com.torrovik.privacy.contact"));
        }
        Toast.makeText(activity, R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
