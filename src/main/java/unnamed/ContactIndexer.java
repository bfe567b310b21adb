/*
 * Turns privacy contacts into list rows, each tagged with an uppercase index letter from the first
 * character of the contact's pinyin name and carrying the contact's default action code. The
 * static buildIndex keeps input order and makes exactly one row per contact.
 */
package unnamed;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.ArrayList;
import java.util.List;

public final class ContactIndexer {
    private static ContactIndexer instance = new ContactIndexer();

    /**
     * Gets each row's letter by uppercasing the first pinyin character. A null or empty pinyin, or
     * a first character outside A to Z, gives "#". For example "zhang" gives "Z" and "3abc" gives
     * "#".
     */
    public static ArrayList<ContactIndexItem> buildIndex(
            List<PrivacyListEntity> contactsList) {
        ArrayList<ContactIndexItem> items = new ArrayList<ContactIndexItem>();

        for (int i = 0; i < contactsList.size(); i++) {
            ContactIndexItem item = new ContactIndexItem();
            // The empty check must come first, since substring(0, 1) on an empty string would
            // throw.
            if ((contactsList.get(i).getNamePinyin() == null || ""
                    .equals(contactsList.get(i).getNamePinyin()))) {
                item.indexLetter = "#";
                item.entity = contactsList.get(i);
                item.action = contactsList.get(i).getDefaultAction().code;
                items.add(item);
                continue;
            }

            String index = contactsList.get(i).getNamePinyin()
                    .substring(0, 1).toUpperCase();
            if (index.matches("[A-Z]")) {
                item.indexLetter = index.toUpperCase();
            } else {
                item.indexLetter = "#";
            }

            item.entity = contactsList.get(i);
            item.action = contactsList.get(i).getDefaultAction().code;
            items.add(item);
        }
        return items;
    }

    public static ContactIndexer getInstance() {
        return instance;
    }

}
