// Stand-in for the phone's own content providers that the app reads and writes: the SMS store
// ("sms"), the call log ("call_log") and the contacts' phone numbers ("com.android.contacts",
// data/phones). Robolectric, the app's host, has none of them. Each is an SQLite table in memory
// with the columns that the app uses; queries, inserts, updates and deletes run on it as the app
// asks, and every change is announced to the content observers, as Android does. Phone.setUp
// registers it for the three authorities.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SystemProviders extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person TEXT, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                + " status INTEGER DEFAULT -1, type INTEGER DEFAULT 1, body TEXT, service_center TEXT, seen INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER,"
                + " numberlabel TEXT, is_read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
                + " data1 TEXT, data2 INTEGER DEFAULT 2, sort_key TEXT, sort_key_alt TEXT)");
        return true;
    }

    /** What a URI names: its table, and a condition with its arguments on top of the caller's. */
    private static final class Target {
        String table;
        String condition;
        final List<String> args = new ArrayList<String>();
        /** The message box (1 inbox, 2 sent) that an inserted SMS goes to. */
        int box = 1;
    }

    private static Target target(Uri uri) {
        Target target = new Target();
        List<String> path = uri.getPathSegments();
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        String id = last.matches("\\d+") ? last : null;
        if ("sms".equals(uri.getAuthority())) {
            target.table = "sms";
            String box = path.isEmpty() ? "" : path.get(0);
            if (box.equals("inbox") || box.equals("sent")) {
                target.box = box.equals("inbox") ? 1 : 2;
                where(target, "type = ?", String.valueOf(target.box));
            }
            if (id != null) {
                where(target, box.equals("conversations") ? "thread_id = ?" : "_id = ?", id);
            }
        } else {
            target.table = "call_log".equals(uri.getAuthority()) ? "calls" : "phones";
            if (id != null) {
                where(target, "_id = ?", id);
            }
        }
        return target;
    }

    private static void where(Target target, String condition, String arg) {
        target.condition = target.condition == null ? condition : target.condition + " AND " + condition;
        target.args.add(arg);
    }

    private static String selection(Target target, String selection) {
        if (selection == null || selection.trim().isEmpty()) {
            return target.condition;
        }
        return target.condition == null ? selection : target.condition + " AND (" + selection + ")";
    }

    private static String[] args(Target target, String[] selectionArgs) {
        List<String> args = new ArrayList<String>(target.args);
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target target = target(uri);
        // A sort order may carry its own LIMIT, as in "_id DESC LIMIT 1".
        String limit = null;
        if (sortOrder != null && sortOrder.toUpperCase().contains(" LIMIT ")) {
            int at = sortOrder.toUpperCase().indexOf(" LIMIT ");
            limit = sortOrder.substring(at + 7).trim();
            sortOrder = sortOrder.substring(0, at);
        }
        Cursor cursor = db.query(target.table, projection, selection(target, selection), args(target, selectionArgs),
                null, null, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target target = target(uri);
        ContentValues row = new ContentValues(values);
        if (target.table.equals("sms")) {
            if (!row.containsKey("type")) {
                row.put("type", target.box);
            }
            if (!row.containsKey("date")) {
                row.put("date", System.currentTimeMillis());
            }
            if (!row.containsKey("thread_id")) {
                row.put("thread_id", threadOf(row.getAsString("address")));
            }
        }
        long id = db.insert(target.table, null, row);
        if (id < 0) {
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    /** The conversation of an address: the one that it already has, or a new one. */
    private long threadOf(String address) {
        try (Cursor cursor = db.rawQuery("SELECT thread_id FROM sms WHERE address = ? LIMIT 1",
                new String[] {String.valueOf(address)})) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        try (Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = target(uri);
        int count = db.delete(target.table, selection(target, selection), args(target, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target target = target(uri);
        int count = db.update(target.table, values, selection(target, selection), args(target, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
