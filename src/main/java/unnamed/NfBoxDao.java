package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldabex.safe.module.notification.model.NfBoxEntity;

/** The notification box's store (nf_box.db): the newest notification collected of each package. */
public final class NfBoxDao {
    public static final NfBoxDao instance = new NfBoxDao();
    private SQLiteOpenHelper helper;

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(AppContext.instance.context, "nf_box.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE nf_box (_id INTEGER PRIMARY KEY AUTOINCREMENT, packName TEXT, title TEXT, content TEXT, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static ContentValues values(NfBoxEntity box) {
        ContentValues values = new ContentValues();
        values.put("packName", box.packageName);
        values.put("title", box.title);
        values.put("content", box.nfContent);
        values.put("time", box.time);
        return values;
    }

    public boolean exists(String packageName) {
        try (Cursor cursor = db().query("nf_box", null, "packName = ?", new String[]{packageName}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public long insert(NfBoxEntity box) {
        return db().insert("nf_box", null, values(box));
    }

    /** Updates the rows whose column has the value given; how many. */
    public int update(NfBoxEntity box, String column, String[] args) {
        return db().update("nf_box", values(box), column + " = ?", args);
    }
}
