package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

/** A tapped contact offers to call, text or remove it. */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivacyContactsActivity activity;

    public ContactItemClickListener(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrivacyContactsActivity.setNumber(activity, activity.contactAdapter.getItem(position).phoneNumber);
        activity.onCreateDialog(1).show();
    }
}
