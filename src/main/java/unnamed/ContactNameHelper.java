package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.harass.entity.ContactsEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts for the older screens, read through the module version's ContactsManager.
 */
public final class ContactNameHelper {
    /** Each number (digits only) of the phone's contacts, sorted by name as the index bar runs (pinyin). */
    public static List<ContactsEntry> getContacts(Context context) {
        List<ContactsEntry> contacts = new ArrayList<ContactsEntry>();
        int id = 0;
        for (Map.Entry<String, String> contact : ContactsManager.getInstance(context).getContactMap().entrySet()) {
            ContactsEntry entry = new ContactsEntry();
            entry.setId(id++);
            entry.setName(contact.getValue());
            entry.setCode(PhoneNumberHelper.normalizePhoneNumber(contact.getKey()));
            contacts.add(entry);
        }
        Collections.sort(contacts, new Comparator<ContactsEntry>() {
            @Override
            public int compare(ContactsEntry a, ContactsEntry b) {
                return letters(a.getName()).compareTo(letters(b.getName()));
            }
        });
        return contacts;
    }

    /** The upper-case letters that a name sorts by: pinyin for Chinese characters. */
    public static String letters(String name) {
        StringBuilder letters = new StringBuilder();
        for (char c : name.toCharArray()) {
            letters.append(c < 0x80 ? String.valueOf(c) : PinyinHelper.toPinyin(c));
        }
        return letters.toString().toUpperCase();
    }

    /** The contact's name for the number, else null (service numbers get their label). */
    public static String getContactName(Context context, String number) {
        return ContactsManager.getInstance(context).getContactName(number);
    }

    /** True when the number is one of the phone's contacts. */
    public static boolean isInContacts(Context context, String number) {
        return number != null && ContactsManager.getInstance(context).isContact(number);
    }

    /** Reads the contacts ahead of a caller-ID lookup, so the names are at hand when it answers. */
    public static void preloadNumberInfo(Context context, String number) {
        ContactsManager.getInstance(context).getContactMap();
    }
}
