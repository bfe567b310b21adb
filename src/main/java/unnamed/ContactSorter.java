package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Files the privacy contacts under the first letter of their name's pinyin. */
public final class ContactSorter {
    private static final ContactSorter instance = new ContactSorter();

    public static ContactSorter getInstance() {
        return instance;
    }

    public ArrayList<SortableContact> getSortList(List<Contact> contacts) {
        ArrayList<SortableContact> list = new ArrayList<SortableContact>();
        for (Contact contact : contacts) {
            SortableContact sortable = new SortableContact();
            sortable.name = contact.name;
            sortable.number = contact.number;
            sortable.pinyin = contact.pinyin != null ? contact.pinyin : contact.name;
            String first = sortable.pinyin == null || sortable.pinyin.length() == 0 ? ""
                    : sortable.pinyin.substring(0, 1).toUpperCase();
            sortable.sortLetters = first.matches("[A-Z]") ? first : "#";
            list.add(sortable);
        }
        return list;
    }
}
