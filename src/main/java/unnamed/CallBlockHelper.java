package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's logged calls from a number (the call log), which adding the number to the black
 * list moves into the blocked calls.
 */
public final class CallBlockHelper {
    public static List<CallHistoryEntity> getCallsByNumber(Context context, String number) {
        List<CallHistoryEntity> list = new ArrayList<CallHistoryEntity>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls.NUMBER, CallLog.Calls.DATE}, CallLog.Calls.NUMBER + "=?",
                new String[] {number}, CallLog.Calls.DATE + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CallHistoryEntity entity = new CallHistoryEntity();
                entity.setPhoneNumber(cursor.getString(0));
                entity.setDateTime(cursor.getLong(1));
                list.add(entity);
            }
            cursor.close();
        }
        return list;
    }

    public static void deleteCallsByNumber(Context context, String number) {
        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?",
                new String[] {number});
    }
}
