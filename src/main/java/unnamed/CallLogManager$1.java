package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * 通话记录变化时删除最新一条特殊号码的记录，然后注销自身
 */
public final class CallLogManager$1 extends ContentObserver {
    final CallLogManager owner;
    final ContentResolver resolver;

    public CallLogManager$1(CallLogManager owner, ContentResolver resolver) {
        super(null);
        this.owner = owner;
        this.resolver = resolver;
    }

    @Override
    public final void onChange(boolean selfChange) {

        // Reads only the single row with the highest _ID, so the loop runs at most once. That row
        // is deleted only if its number is special.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER}, null,
                null, CallLog.Calls._ID + " DESC LIMIT 1");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (PhoneNumberUtils2.isSpecialNumber(cursor.getString(1))) {
                    int id = cursor.getInt(0);
                    resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?", new String[]{Integer.toString(id)});
                    break;
                }
            }
            cursor.close();
        }

        // Unregisters after the first change whether or not a row was deleted, so each
        // registration acts once.
        resolver.unregisterContentObserver(this);
    }
}
