package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.CallsEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's call log for the harass screens: its calls to pick from, a number's calls as
 * blocked-call history, and their removal.
 */
public final class CallHistoryUtils {

    /** Every call of the log, newest first, with the contact's name where the log has one. */
    public static List<CallsEntry> getCalls(Context context) {
        List<CallsEntry> calls = new ArrayList<CallsEntry>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE},
                null, null, CallLog.Calls.DATE + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CallsEntry call = new CallsEntry();
                call.number = cursor.getString(0);
                call.name = cursor.getString(1);
                if (call.name == null || call.name.length() == 0) {
                    call.name = ContactNameHelper.getContactName(context, call.number);
                }
                call.time = cursor.getLong(2);
                call.type = cursor.getInt(3);
                calls.add(call);
            }
            cursor.close();
        }
        return calls;
    }

    /** The number's calls as history records, to be kept as blocked. */
    public static List<CallHistoryEntity> getCallHistory(Context context, String number) {
        List<CallHistoryEntity> history = new ArrayList<CallHistoryEntity>();
        for (CallsEntry call : getCalls(context)) {
            if (number.equals(call.number)) {
                CallHistoryEntity entity = new CallHistoryEntity();
                entity.setPhoneNumber(number);
                entity.setDisplayName(call.name);
                entity.setDateTime(call.time);
                history.add(entity);
            }
        }
        return history;
    }

    /** Removes the number's calls from the phone's call log. */
    public static void removeCalls(Context context, String number) {
        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + " = ?",
                new String[] {number});
    }
}
