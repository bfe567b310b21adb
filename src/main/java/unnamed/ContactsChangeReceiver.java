/*
 * Refreshes PrivacyContactsActivity's contact list when a broadcast arrives: it reloads the data,
 * rebinds the list, and shows the empty view if no contacts remain.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactsActivity;

public final class ContactsChangeReceiver extends BroadcastReceiver {
    final PrivacyContactsActivity activity;

    private ContactsChangeReceiver(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored and only makes this public constructor distinct from the
     * private one.
     */
    public ContactsChangeReceiver(PrivacyContactsActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PrivacyContactsActivity.reloadContacts(this.activity);
        PrivacyContactsActivity.bindContactList(this.activity);
        // This is checked after reloading, so the size reflects the fresh data.
        if (this.activity.contactList.size() == 0) {
            PrivacyContactsActivity.bindEmptyView(this.activity);
        }

    }
}
