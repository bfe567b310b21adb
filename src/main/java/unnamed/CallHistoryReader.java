package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's call log, newest first, for marking the numbers that called.
 */
public final class CallHistoryReader {
    public static List<CallHistoryEntity> getCallHistory(Context context) {
        List<CallHistoryEntity> calls = new ArrayList<CallHistoryEntity>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls.NUMBER, CallLog.Calls.DATE}, null, null, CallLog.Calls.DATE + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CallHistoryEntity call = new CallHistoryEntity();
                call.setPhoneNumber(cursor.getString(0));
                call.setDateTime(cursor.getLong(1));
                calls.add(call);
            }
            cursor.close();
        }
        return calls;
    }
}
