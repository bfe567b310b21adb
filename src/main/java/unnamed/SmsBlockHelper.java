package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's received SMS from a number (the SMS store's inbox), which adding the number to the
 * black list moves into the blocked SMS.
 */
public final class SmsBlockHelper {
    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    public static List<SmsHistoryEntity> getSmsByNumber(Context context, String number) {
        List<SmsHistoryEntity> list = new ArrayList<SmsHistoryEntity>();
        Cursor cursor = context.getContentResolver().query(INBOX, new String[] {"address", "date", "body"},
                "address=?", new String[] {number}, "date desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SmsHistoryEntity entity = new SmsHistoryEntity();
                entity.setPhoneNumber(cursor.getString(0));
                entity.setDateTime(cursor.getLong(1));
                entity.setBody(cursor.getString(2));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    public static void deleteSmsByNumber(Context context, String number) {
        context.getContentResolver().delete(INBOX, "address=?", new String[] {number});
    }
}
