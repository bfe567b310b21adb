package unnamed;

import com.soldabex.safe.common.phone.ContactEntity;

/** The screen that hosts the contact picker: asks whether to connect with the contact picked. */
public interface ContactActionListener {
    void showConfirmDialog(ContactEntity contact);
}
