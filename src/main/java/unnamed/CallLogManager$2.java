package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * 通话记录变化时删除该号码最新一条非去电记录，然后注销自身
 */
public final class CallLogManager$2 extends ContentObserver {

    final CallLogManager owner;
    final ContentResolver resolver;
    final String number;

    /**
     * With a null handler, onChange is delivered on a binder thread rather than the main thread.
     */
    public CallLogManager$2(CallLogManager owner, ContentResolver resolver, String number) {
        super(null);
        this.owner = owner;
        this.resolver = resolver;
        this.number = number;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        // Finds the newest row by _ID for this exact number that is not outgoing. If no row
        // matches, nothing is deleted. The observer still unregisters after this first change.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID},
                CallLog.Calls.NUMBER + " = ? and " + CallLog.Calls.TYPE + " <> ? ",
                new String[]{number, Integer.toString(CallLog.Calls.OUTGOING_TYPE)},
                CallLog.Calls._ID + " DESC LIMIT 1");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?", new String[]{Integer.toString(id)});
            }
            cursor.close();
        }

        resolver.unregisterContentObserver(this); //注销观察者
    }
}
