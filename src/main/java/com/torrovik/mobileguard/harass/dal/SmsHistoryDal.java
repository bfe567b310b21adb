package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.ReadStatus;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.List;

/**
 * The blocked SMS (sms_history of mobileguard2.db), newest first.
 */
public class SmsHistoryDal {
    private static SmsHistoryDal instance;
    private final DatabaseHelper mDbHelper;

    private SmsHistoryDal(Context context) {
        mDbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized SmsHistoryDal getInstance(Context context) {
        if (instance == null) {
            instance = new SmsHistoryDal(context.getApplicationContext());
        }
        return instance;
    }

    public List<SmsHistoryEntity> getAll() {
        return mDbHelper.query(SmsHistoryEntity.class, null, "date_time desc");
    }

    public List<SmsHistoryEntity> getUnreadAll() {
        return mDbHelper.query(SmsHistoryEntity.class, "read_state=" + ReadStatus.UnRead.getValue(), null);
    }

    public List<SmsHistoryEntity> getByNumber(String number) {
        return mDbHelper.query(SmsHistoryEntity.class, "phone_number=" + android.database.DatabaseUtils
                .sqlEscapeString(String.valueOf(number)), null);
    }

    public boolean insert(SmsHistoryEntity entity) {
        return mDbHelper.insert(entity);
    }

    public boolean update(SmsHistoryEntity entity) {
        return mDbHelper.update(entity);
    }

    public boolean delete(int id) {
        return mDbHelper.delete(SmsHistoryEntity.class, "_id=" + id);
    }

    public boolean delete(SmsHistoryEntity entity) {
        return delete(entity.getId());
    }

    /** The same list as getAll; the SMS tab reads it under this name. */
    public List<SmsHistoryEntity> list() {
        return getAll();
    }

    /** Deletes the blocked SMS that came before the time (ms). */
    public void deleteBefore(long time) {
        mDbHelper.execSQL("delete from sms_history where date_time<?", new String[] {String.valueOf(time)});
    }

    public void deleteAll() {
        mDbHelper.execSQL("delete from sms_history", null);
    }

    /** Marks every blocked SMS as seen. */
    public void updateReadState() {
        mDbHelper.execSQL("update sms_history set read_state=?", new String[] {
                String.valueOf(ReadStatus.Read.getValue())});
    }
}
