package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes a number's SMS and calls in the phone's own stores (the SMS provider and the
 * call log), from which the privacy space takes them.
 */
public final class BlackListManager {
    private static final Uri SMS = Uri.parse("content://sms");
    private static BlackListManager instance;
    private final Context context;

    private BlackListManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BlackListManager getInstance(Context context) {
        if (instance == null) {
            instance = new BlackListManager(context);
        }
        return instance;
    }

    public List<PrivacySmsMessage> getMessages(String number) {
        List<PrivacySmsMessage> list = new ArrayList<PrivacySmsMessage>();
        Cursor c = context.getContentResolver().query(SMS, new String[]{"address", "body", "date", "type", "read"},
                "address = ?", new String[]{number}, "date");
        if (c != null) {
            while (c.moveToNext()) {
                PrivacySmsMessage m = new PrivacySmsMessage();
                m.number = c.getString(0);
                m.body = c.getString(1);
                m.date = c.getLong(2);
                m.type = c.getInt(3);
                m.read = c.getInt(4);
                list.add(m);
            }
            c.close();
        }
        return list;
    }

    public List<CallRecord> getCallRecords(String number) {
        List<CallRecord> list = new ArrayList<CallRecord>();
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                        CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                CallLog.Calls.NUMBER + " = ?", new String[]{number}, CallLog.Calls.DATE);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(record(c));
            }
            c.close();
        }
        return list;
    }

    /** The call log's latest call of each number, newest first. */
    public List<CallRecord> getRecentCalls() {
        List<CallRecord> list = new ArrayList<CallRecord>();
        List<String> seen = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                        CallLog.Calls.TYPE, CallLog.Calls.DURATION}, null, null, CallLog.Calls.DATE + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                CallRecord r = record(c);
                if (!seen.contains(r.number)) {
                    seen.add(r.number);
                    list.add(r);
                }
            }
            c.close();
        }
        return list;
    }

    private static CallRecord record(Cursor c) {
        CallRecord r = new CallRecord();
        r.number = c.getString(0);
        r.name = c.getString(1);
        r.time = c.getLong(2);
        r.type = c.getInt(3);
        r.duration = c.getLong(4);
        return r;
    }

    public void deleteMessages(String number) {
        context.getContentResolver().delete(SMS, "address = ?", new String[]{number});
    }

    public void deleteCallRecords(String number) {
        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + " = ?",
                new String[]{number});
    }

    // The call picker's names for the same moves.
    public List<CallRecord> find(String number) {
        return getCallRecords(number);
    }

    public List<PrivacySmsMessage> findName(String number) {
        return getMessages(number);
    }

    public void remove(String number) {
        deleteMessages(number);
    }

    public void delete(String number) {
        deleteCallRecords(number);
    }
}
