package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The privacy space's contact store: its contacts and the SMS and calls moved in for them, in
 * MessageDatabase. callNumbers and smsList hold the private contacts' calls and SMS that came in
 * since the space was last opened; cache holds looked-up names. Its last two members serve the
 * older version's caller-ID float on outgoing calls (receiver.CallOutReceiver).
 */
public final class CallWindowManager {
    public static List<String> callNumbers = new ArrayList<String>();
    public static List<PrivacySmsMessage> smsList = new ArrayList<PrivacySmsMessage>();
    public static Map<String, String> cache = new HashMap<String, String>();
    private static CallWindowManager instance;

    public boolean contactTableReady;
    public boolean recordTableReady;
    private final MessageDatabase database;
    private final List<MessageObserver> observers = new ArrayList<MessageObserver>();
    private MessageObserver observer;

    private final Context context;

    private CallWindowManager(Context context) {
        database = MessageDatabase.getInstance(context);
        this.context = context.getApplicationContext();
    }

    public static synchronized CallWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallWindowManager(context);
        }
        return instance;
    }

    /** Opens the database once, which creates its tables. */
    public static void initDatabase() {
        if (instance != null) {
            instance.db();
            instance.contactTableReady = true;
            instance.recordTableReady = true;
        }
    }

    private SQLiteDatabase db() {
        return database.dbHelper.getWritableDatabase();
    }

    public void createContactTable() {
        db();
        contactTableReady = true;
    }

    public void createRecordTable() {
        db();
        recordTableReady = true;
    }

    public boolean containsNumber(String number) {
        Cursor c = db().query("privacy_list", null, "number = ?", new String[]{number}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void addContact(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("number", contact.number);
        values.put("name", contact.name);
        db().insertWithOnConflict("privacy_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        cache.remove(contact.number);
    }

    public void add(Contact contact) {
        addContact(contact);
    }

    public void add(List<CallRecord> records) {
        addCallRecords(records);
    }

    public void update(List<PrivacySmsMessage> messages) {
        addMessages(messages);
    }

    public void add(MessageObserver listener) {
        observers.add(listener);
    }

    public void remove(MessageObserver listener) {
        observers.remove(listener);
    }

    public void setObserver(MessageObserver observer) {
        this.observer = observer;
    }

    public void deleteContact(String number) {
        db().delete("privacy_list", "number = ?", new String[]{number});
        db().delete(MessageTable.TABLE_NAME, MessageTable.COLUMN_NUMBER + " = ?", new String[]{number});
        db().delete("privacy_call", "number = ?", new String[]{number});
        cache.remove(number);
        changed();
    }

    public List<Contact> getContacts() {
        List<Contact> list = new ArrayList<Contact>();
        Cursor c = db().query("privacy_list", null, null, null, null, null, "name");
        while (c.moveToNext()) {
            Contact contact = new Contact();
            contact.number = c.getString(c.getColumnIndexOrThrow("number"));
            contact.name = c.getString(c.getColumnIndexOrThrow("name"));
            list.add(contact);
        }
        c.close();
        return list;
    }

    public String getName(String number) {
        if (cache.containsKey(number)) {
            return cache.get(number);
        }
        String name = "";
        Cursor c = db().query("privacy_list", new String[]{"name"}, "number = ?", new String[]{number},
                null, null, null);
        if (c.moveToFirst() && c.getString(0) != null) {
            name = c.getString(0);
        }
        c.close();
        cache.put(number, name);
        return name;
    }

    public String getContactName(String number) {
        return getName(number);
    }

    public void addMessages(List<PrivacySmsMessage> messages) {
        for (PrivacySmsMessage m : messages) {
            ContentValues values = new ContentValues();
            values.put(MessageTable.COLUMN_NUMBER, m.number);
            values.put(MessageTable.COLUMN_NAME, m.name);
            values.put(MessageTable.COLUMN_BODY, m.body);
            values.put(MessageTable.COLUMN_DATE, m.date);
            values.put(MessageTable.COLUMN_TYPE, m.type);
            values.put(MessageTable.COLUMN_READ, m.read);
            db().insert(MessageTable.TABLE_NAME, null, values);
        }
        changed();
    }

    /** The number's SMS, oldest first. */
    public List<PrivacySmsMessage> getMessages(String number) {
        List<PrivacySmsMessage> list = new ArrayList<PrivacySmsMessage>();
        Cursor c = db().query(MessageTable.TABLE_NAME, null, MessageTable.COLUMN_NUMBER + " = ?",
                new String[]{number}, null, null, MessageTable.COLUMN_DATE);
        while (c.moveToNext()) {
            PrivacySmsMessage m = new PrivacySmsMessage();
            m.number = c.getString(c.getColumnIndexOrThrow(MessageTable.COLUMN_NUMBER));
            m.name = c.getString(c.getColumnIndexOrThrow(MessageTable.COLUMN_NAME));
            m.body = c.getString(c.getColumnIndexOrThrow(MessageTable.COLUMN_BODY));
            m.date = c.getLong(c.getColumnIndexOrThrow(MessageTable.COLUMN_DATE));
            m.type = c.getInt(c.getColumnIndexOrThrow(MessageTable.COLUMN_TYPE));
            m.read = c.getInt(c.getColumnIndexOrThrow(MessageTable.COLUMN_READ));
            list.add(m);
        }
        c.close();
        return list;
    }

    public void deleteMessages(String number) {
        db().delete(MessageTable.TABLE_NAME, MessageTable.COLUMN_NUMBER + " = ?", new String[]{number});
        changed();
    }

    public void addCallRecords(List<CallRecord> records) {
        for (CallRecord r : records) {
            ContentValues values = new ContentValues();
            values.put("number", r.number);
            values.put("name", r.name);
            values.put("time", r.time);
            values.put("type", r.type);
            values.put("duration", r.duration);
            db().insert("privacy_call", null, values);
        }
        changed();
    }

    /** The number's calls, oldest first. */
    public List<CallRecord> getCallRecords(String number) {
        List<CallRecord> list = new ArrayList<CallRecord>();
        Cursor c = db().query("privacy_call", null, "number = ?", new String[]{number}, null, null, "time");
        while (c.moveToNext()) {
            CallRecord r = new CallRecord();
            r.number = c.getString(c.getColumnIndexOrThrow("number"));
            r.name = c.getString(c.getColumnIndexOrThrow("name"));
            r.time = c.getLong(c.getColumnIndexOrThrow("time"));
            r.type = c.getInt(c.getColumnIndexOrThrow("type"));
            r.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
            list.add(r);
        }
        c.close();
        return list;
    }

    public void deleteCallRecords(String number) {
        db().delete("privacy_call", "number = ?", new String[]{number});
        changed();
    }

    /** The space's SMS and calls are read on demand; these only mark the new ones as seen. */
    public void loadMessages() {
        smsList.clear();
    }

    public void loadCallRecords() {
        callNumbers.clear();
    }

    private void changed() {
        if (observer != null) {
            observer.onChange();
        }
        for (MessageObserver o : observers) {
            o.onChange();
        }
    }

    /** The older version's caller-ID float (WindowFloatPhoneCallService) shows. */
    public static boolean isShowing() {
        return WindowFloatPhoneCallService.isShowing;
    }

    /** A call out to another number while the float shows: the float comes down and up with it. */
    public void showCallNumber(String number) {
        Intent intent = new Intent(context, WindowFloatPhoneCallService.class);
        context.startService(new Intent(intent).putExtra("operation", 101));
        context.startService(intent.putExtra("phoneNum", number).putExtra("flag_out_in", 1));
    }
}
