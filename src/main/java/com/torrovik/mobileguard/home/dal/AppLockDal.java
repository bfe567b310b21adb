package com.torrovik.mobileguard.home.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The older program lock's locked apps (table app_lock of applock.db), by package name.
 */
public class AppLockDal {
    private static AppLockDal instance;
    private final SQLiteOpenHelper helper;

    private AppLockDal(Context context) {
        helper = new SQLiteOpenHelper(context, "applock.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE app_lock (packname TEXT PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized AppLockDal getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockDal(context.getApplicationContext());
        }
        return instance;
    }

    /** The locked packages. */
    public List<String> select() {
        List<String> list = new ArrayList<String>();
        Cursor c = helper.getReadableDatabase().query("app_lock", new String[]{"packname"}, null, null, null, null, null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    public void add(String packageName) {
        ContentValues values = new ContentValues();
        values.put("packname", packageName);
        helper.getWritableDatabase().insertWithOnConflict("app_lock", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void delete(String packageName) {
        helper.getWritableDatabase().delete("app_lock", "packname = ?", new String[]{packageName});
    }
}
