package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The com.soldabex.safe version's database behind base.DBHelperManagerProvider: the SMS that the
 * user reported (sms_reported) and the numbers that the user marked (phone_number_marked, one row
 * a number with its report type and time), and the family guard's own history (protect_log).
 */
public final class DbHelperManager {
    private static DbHelperManager instance;
    public final SQLiteOpenHelper dbHelper;

    private DbHelperManager(Context context) {
        dbHelper = new SQLiteOpenHelper(context, "safe_helper.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms_reported (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, time INTEGER)");
                db.execSQL("CREATE TABLE phone_number_marked (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT UNIQUE, type INTEGER, time INTEGER)");
                db.execSQL("CREATE TABLE protect_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, date INTEGER, connect_number TEXT, operator_type INTEGER, content TEXT, address TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DbHelperManager getInstance() {
        if (instance == null) {
            instance = new DbHelperManager(AppContext.instance.context);
        }
        return instance;
    }

    /** Inserts the row (a number marked again replaces its mark); the content URI of the row, or null. */
    public Uri insertRow(ContentValues values, String table) {
        long id = dbHelper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://com.soldabex.safe.yd.dbhelpermanager.provider/" + table), id);
    }

    public int deleteSmsReported(int id) {
        return dbHelper.getWritableDatabase().delete("sms_reported", "_id = ?", new String[]{String.valueOf(id)});
    }

    public int deletePhoneNumberMarked(String number) {
        return dbHelper.getWritableDatabase().delete("phone_number_marked", "number = ?", new String[]{number});
    }
}
