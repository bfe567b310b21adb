package com.torrovik.mobileguard.protect.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.protect.entity.AccelerateRecordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory boost records of the safety report, in table report_accelerate_record of
 * mobileguard2.db.
 */
public class AccelerateRecordDal {
    private static final String TABLE = "report_accelerate_record";
    private static AccelerateRecordDal instance;
    private final SQLiteDatabase db;

    private AccelerateRecordDal(Context context) {
        db = context.openOrCreateDatabase("mobileguard2.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " timestamp INTEGER, count INTEGER, acceleratePercentage INTEGER)");
    }

    public static synchronized AccelerateRecordDal getInstance(Context context) {
        if (instance == null) {
            instance = new AccelerateRecordDal(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Records whose timestamp lies from start to end inclusive, oldest first.
     */
    public List<AccelerateRecordEntry> getByInterval(long start, long end) {
        List<AccelerateRecordEntry> records = new ArrayList<AccelerateRecordEntry>();
        Cursor cursor = db.query(TABLE, null, "timestamp >= ? AND timestamp <= ?",
                new String[]{String.valueOf(start), String.valueOf(end)}, null, null, "timestamp");
        try {
            while (cursor.moveToNext()) {
                AccelerateRecordEntry record = new AccelerateRecordEntry();
                record.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                record.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                record.count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                record.acceleratePercentage = cursor.getInt(
                        cursor.getColumnIndexOrThrow("acceleratePercentage"));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public void insert(AccelerateRecordEntry record) {
        record.id = (int) db.insert(TABLE, null, values(record));
    }

    public void update(AccelerateRecordEntry record) {
        db.update(TABLE, values(record), "_id = ?", new String[]{String.valueOf(record.id)});
    }

    private static ContentValues values(AccelerateRecordEntry record) {
        ContentValues values = new ContentValues();
        values.put("timestamp", record.timestamp);
        values.put("count", record.count);
        values.put("acceleratePercentage", record.acceleratePercentage);
        return values;
    }
}
