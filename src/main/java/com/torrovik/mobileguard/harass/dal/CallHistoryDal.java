package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.ReadStatus;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

import java.util.List;

/**
 * The blocked calls (call_history of mobileguard2.db), newest first.
 */
public class CallHistoryDal {
    private static CallHistoryDal instance;
    private final DatabaseHelper mDbHelper;

    private CallHistoryDal(Context context) {
        mDbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized CallHistoryDal getInstance(Context context) {
        if (instance == null) {
            instance = new CallHistoryDal(context.getApplicationContext());
        }
        return instance;
    }

    public List<CallHistoryEntity> getAll() {
        return mDbHelper.query(CallHistoryEntity.class, null, "date_time desc");
    }

    public List<CallHistoryEntity> getUnreadAll() {
        return mDbHelper.query(CallHistoryEntity.class, "read_state=" + ReadStatus.UnRead.getValue(), null);
    }

    public List<CallHistoryEntity> getByNumber(String number) {
        return mDbHelper.query(CallHistoryEntity.class, "phone_number=" + android.database.DatabaseUtils
                .sqlEscapeString(String.valueOf(number)), null);
    }

    public boolean insert(CallHistoryEntity entity) {
        return mDbHelper.insert(entity);
    }

    public boolean update(CallHistoryEntity entity) {
        return mDbHelper.update(entity);
    }

    public boolean delete(int id) {
        return mDbHelper.delete(CallHistoryEntity.class, "_id=" + id);
    }

    public boolean delete(CallHistoryEntity entity) {
        return delete(entity.getId());
    }

    public void deleteAll() {
        mDbHelper.execSQL("delete from call_history", null);
    }

    /** Marks every blocked call as seen. */
    public void updateReadState() {
        mDbHelper.execSQL("update call_history set read_state=?", new String[] {
                String.valueOf(ReadStatus.Read.getValue())});
    }
}
