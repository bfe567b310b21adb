package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contact picker's rows (the module version's contact row): a check box, the section letter
 * where a new letter starts, name and number; a tap on a row ticks its box. Contacts whose numbers
 * were already chosen start checked; the checked ones are in selectedContacts.
 */
public final class ContactsAdapter extends ArrayAdapter<ContactsEntry> {
    public final List<ContactsEntry> selectedContacts = new ArrayList<ContactsEntry>();
    /** The index bar's letters: the first row of each letter, and each row's letter. */
    public static final Map<String, Integer> letterIndex = new HashMap<String, Integer>();
    public static String[] sections = new String[0];
    private final LayoutInflater inflater;

    public ContactsAdapter(Context context, List<ContactsEntry> contacts, List<String> selectedNumbers) {
        super(context, R.layout.listitem_from_contact_adapter, contacts);
        inflater = LayoutInflater.from(context);
        for (ContactsEntry contact : contacts) {
            if (selectedNumbers.contains(contact.getCode())) {
                selectedContacts.add(contact);
            }
        }
        letterIndex.clear();
        sections = new String[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            sections[i] = initial(contacts.get(i));
            if (!letterIndex.containsKey(sections[i])) {
                letterIndex.put(sections[i], i);
            }
        }
    }

    public ContactsAdapter(Context context, List<ContactsEntry> contacts) {
        this(context, contacts, new ArrayList<String>());
    }

    /** The first row whose name sorts under the letter, or -1. */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            if (ContactNameHelper.letters(getItem(i).getName()).startsWith(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.listitem_from_contact_adapter, parent, false);
        final ContactsEntry contact = getItem(position);
        String letter = initial(contact);
        TextView alpha = (TextView) row.findViewById(R.id.alpha);
        alpha.setText(letter);
        alpha.setVisibility(position == 0 || !initial(getItem(position - 1)).equals(letter) ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.name)).setText(contact.getName());
        ((TextView) row.findViewById(R.id.code)).setText(contact.getCode());
        final CheckBox check = (CheckBox) row.findViewById(R.id.check);
        check.setOnCheckedChangeListener(null);
        check.setChecked(selectedContacts.contains(contact));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    selectedContacts.add(contact);
                } else {
                    selectedContacts.remove(contact);
                }
            }
        });
        // A tap anywhere on the row ticks its box.
        check.setClickable(false);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.toggle();
            }
        });
        return row;
    }

    private static String initial(ContactsEntry contact) {
        String letters = ContactNameHelper.letters(contact.getName());
        return letters.length() > 0 && Character.isLetter(letters.charAt(0)) ? letters.substring(0, 1) : "#";
    }
}
