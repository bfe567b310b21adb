package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldabex.safe.module.callrecording.model.CallRecordEntity;

/** The com.soldabex.safe app's recorded calls (call_record.db, table call_record). */
public final class CallRecordManager {
    private static CallRecordManager instance;
    private final SQLiteOpenHelper helper;

    private CallRecordManager() {
        helper = new SQLiteOpenHelper(AppContext.instance.context, "call_record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE call_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, display_name TEXT, date INTEGER, duration INTEGER, filepath TEXT, md5 TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized CallRecordManager getInstance() {
        if (instance == null) {
            instance = new CallRecordManager();
        }
        return instance;
    }

    public long insert(CallRecordEntity entity) {
        ContentValues values = new ContentValues();
        values.put("phone_number", entity.getPhoneNumber());
        values.put("display_name", entity.getDisplayName());
        values.put("date", entity.getDate());
        values.put("duration", entity.getDuration());
        values.put("filepath", entity.getFilepath());
        values.put("md5", entity.getMd5());
        return helper.getWritableDatabase().insert("call_record", null, values);
    }
}
