package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.dal.DatabaseHelper;

/**
 * Keeps the carrier's SMS (from 10086, 10010, 10001) in the smsreport table of the older
 * version's database, the table that the data migration reads.
 */
public final class SmsReportHelper {
    private static SQLiteDatabase database;

    private SmsReportHelper() {
    }

    public static synchronized void init(Context context) {
        if (database == null) {
            database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS smsreport (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, content TEXT, date INTEGER)");
        }
    }

    /** The new report's id, or -1 when it could not be stored. */
    public static synchronized long saveReport(String address, String content) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("content", content);
        values.put("date", System.currentTimeMillis());
        return database.insert("smsreport", null, values);
    }
}
