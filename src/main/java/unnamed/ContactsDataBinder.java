package unnamed;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.module.contacts.ContactsActivity;

/** The contacts backup's data: whether the sync under way is the first backup. */
public class ContactsDataBinder implements DataBinder {
    public final ContactsActivity activity;
    public boolean isBackup;

    public ContactsDataBinder(ContactsActivity activity) {
        this.activity = activity;
    }
}
