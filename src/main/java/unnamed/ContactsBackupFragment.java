package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldabex.safe.R;

/** The contacts backup's page: the phone's contacts and the last backup. */
public class ContactsBackupFragment extends Fragment {
    private TextView state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_backup, container, false);
        state = view.findViewById(R.id.tv_contacts_backup_state);
        refresh();
        return view;
    }

    public void refresh() {
        if (state == null || getContext() == null) {
            return;
        }
        int count = 0;
        try (Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            count = cursor == null ? 0 : cursor.getCount();
        }
        long time = AppSettings.getContactsBackupTime();
        state.setText("本机联系人：" + count + "\n" + (time == 0 ? "尚未备份" : "上次备份："
                + android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", time) + "，" + AppSettings.getContactsBackupCount() + "个联系人"));
    }
}
