package unnamed;

import com.torrovik.mobileguard.components.SideBar;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

/** A touched letter scrolls the contact list to the contacts filed under it. */
public class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    private final PrivacyContactsActivity activity;

    public SideBarTouchListener(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        Integer position = ContactAdapter.sectionIndex == null ? null : ContactAdapter.sectionIndex.get(letter);
        if (position != null) {
            activity.contactListView.setSelection(position);
        }
    }
}
