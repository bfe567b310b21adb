/*
 * Orders ContactIndexItem objects by their index letter for the contact list. The stored activity
 * is not used when comparing.
 */
package unnamed;

import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactsActivity;

import java.util.Comparator;

public final class ContactNameComparator implements Comparator {
    final PrivacyContactsActivity activity;

    public ContactNameComparator(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    // "@" sorts first and "#" sorts last; everything else by index letter
    @Override
    public final int compare(Object first, Object second) {
        // Any object that is not a ContactIndexItem throws ClassCastException. Traced: "@" vs "A"
        // gives -1, "#" vs "Z" gives 1, and "A" vs "B" falls through to compareTo.
        ContactIndexItem left = (ContactIndexItem) first;
        ContactIndexItem right = (ContactIndexItem) second;
        if (left.indexLetter.equals(right.indexLetter)) {
            return 0;
        }
        return !left.indexLetter.equals("@") && !right.indexLetter.equals("#") ? (!left.indexLetter.equals("#") && !right.indexLetter.equals("@") ? left.indexLetter.compareTo(right.indexLetter) : 1) : -1;
    }
}
