package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacySmsBlackListActivity;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's received SMS of numbers not private yet, off the main thread, and lists them. */
public class SmsLoadThread implements Runnable {
    private final PrivacySmsBlackListActivity activity;

    public SmsLoadThread(PrivacySmsBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<SmsItem> items = new ArrayList<SmsItem>();
        Cursor c = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"_id", "address", "body", "date"}, null, null, "date DESC");
        if (c != null) {
            while (c.moveToNext()) {
                SmsItem item = new SmsItem();
                item.id = c.getInt(0);
                item.address = c.getString(1);
                item.body = c.getString(2);
                item.date = c.getLong(3);
                if (!CallWindowManager.getInstance(activity).containsNumber(item.address)) {
                    items.add(item);
                }
            }
            c.close();
        }
        activity.runOnUiThread(() -> {
            ((SmsAdapter) ((ListView) activity.findViewById(R.id.sms_list)).getAdapter()).addAll(items);
            PrivacySmsBlackListActivity.getProgressDialog(activity).dismiss();
        });
    }
}
