package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

/**
 * Gives a blocked SMS back to the phone: it goes into the SMS inbox as a read message, as the
 * blocked list's "restore" does, and so leaves the blocked list's hands.
 */
public final class SmsDeleteHelper {
    public static void deleteSystemSms(Context context, SmsHistoryEntity sms) {
        ContentValues values = new ContentValues();
        values.put("address", sms.getPhoneNumber());
        values.put("body", sms.getBody());
        values.put("date", sms.getDateTime());
        values.put("read", 1);
        values.put("type", 1);
        context.getContentResolver().insert(SmsDataManager.inboxUri, values);
    }
}
