package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The privacy space's own database (privacy.db): its contacts (privacy_list), their SMS
 * (privacy_sms) and calls (privacy_call), moved out of the phone's stores.
 */
public final class MessageDatabase {
    private static MessageDatabase instance;
    public final SQLiteOpenHelper dbHelper;

    private MessageDatabase(Context context) {
        dbHelper = new SQLiteOpenHelper(context, "privacy.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS privacy_list (number TEXT PRIMARY KEY, name TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS " + MessageTable.TABLE_NAME + " ("
                        + MessageTable.COLUMN_NUMBER + " TEXT, " + MessageTable.COLUMN_NAME + " TEXT, "
                        + MessageTable.COLUMN_BODY + " TEXT, " + MessageTable.COLUMN_DATE + " INTEGER, "
                        + MessageTable.COLUMN_TYPE + " INTEGER, " + MessageTable.COLUMN_READ + " INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS privacy_call (number TEXT, name TEXT, time INTEGER,"
                        + " type INTEGER, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized MessageDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDatabase(context.getApplicationContext());
        }
        return instance;
    }
}
