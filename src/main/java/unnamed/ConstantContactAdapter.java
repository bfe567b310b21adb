package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts, each with a box; checkedContacts holds the ticked ones. */
public class ConstantContactAdapter extends BaseAdapter {
    public List<PhoneContact> checkedContacts = new ArrayList<PhoneContact>();
    private final Context context;
    private final List<PhoneContact> contacts;

    public ConstantContactAdapter(Context context, List<PhoneContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhoneContact c = contacts.get(position);
        CheckBox box = new CheckBox(context);
        box.setFocusable(false);
        box.setText(c.name + "\n" + c.number);
        box.setChecked(checkedContacts.contains(c));
        box.setOnClickListener(v -> {
            checkedContacts.remove(c);
            if (((CheckBox) v).isChecked()) {
                checkedContacts.add(c);
            }
        });
        return box;
    }
}
