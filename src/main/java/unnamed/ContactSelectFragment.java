package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldabex.safe.common.phone.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, less the numbers already connected (exclude_data); the one tapped goes to
 * the hosting screen (a ContactActionListener) to be confirmed.
 */
public class ContactSelectFragment extends Fragment {
    public static ContactSelectFragment newInstance(ArrayList<String> excludeList) {
        ContactSelectFragment fragment = new ContactSelectFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("exclude_data", excludeList);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> exclude = getArguments() == null ? null : getArguments().getStringArrayList("exclude_data");
        final List<ContactEntity> contacts = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactEntity contact = new ContactEntity();
                contact.name = cursor.getString(0);
                contact.number = cursor.getString(1);
                if (contact.number != null && (exclude == null || !exclude.contains(contact.number))) {
                    contacts.add(contact);
                    rows.add(contact.name + "  " + contact.number);
                }
            }
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ContactActionListener) getActivity()).showConfirmDialog(contacts.get(position));
            }
        });
        return list;
    }
}
