package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyConstantBlackListActivity;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's contacts that are not private yet, off the main thread, and lists them. */
public class ConstantContactLoader implements Runnable {
    private final PrivacyConstantBlackListActivity activity;

    public ConstantContactLoader(PrivacyConstantBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<PhoneContact> contacts = new ArrayList<PhoneContact>();
        Cursor c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (c != null) {
            while (c.moveToNext()) {
                PhoneContact contact = new PhoneContact();
                contact.name = c.getString(0);
                contact.number = c.getString(1);
                if (!PrivacyConstantBlackListActivity.getPrivacyContactStore(activity).containsNumber(contact.number)) {
                    contacts.add(contact);
                }
            }
            c.close();
        }
        activity.runOnUiThread(() -> {
            PrivacyConstantBlackListActivity.setContacts(activity, contacts);
            ConstantContactAdapter adapter = new ConstantContactAdapter(activity, contacts);
            PrivacyConstantBlackListActivity.setContactAdapter(activity, adapter);
            PrivacyConstantBlackListActivity.getContactListView(activity).setAdapter(adapter);
            PrivacyConstantBlackListActivity.getProgressDialog(activity).dismiss();
        });
    }
}
