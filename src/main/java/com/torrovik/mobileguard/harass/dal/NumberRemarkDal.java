package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;

import java.util.List;

/**
 * The numbers' remarks (number_remark of mobileguard2.db).
 */
public class NumberRemarkDal {
    private static NumberRemarkDal instance;
    private final DatabaseHelper helper;

    private NumberRemarkDal(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized NumberRemarkDal getInstance(Context context) {
        if (instance == null) {
            instance = new NumberRemarkDal(context.getApplicationContext());
        }
        return instance;
    }

    public boolean insert(NumberRemarkEntity entity) {
        return helper.insert(entity);
    }

    public boolean update(NumberRemarkEntity entity) {
        return helper.update(entity);
    }

    /** The remark of the number, or null. */
    public NumberRemarkEntity getByNumber(String number) {
        List<NumberRemarkEntity> remarks = helper.query(NumberRemarkEntity.class,
                "phone_number='" + String.valueOf(number).replace("'", "''") + "'", null);
        return remarks.isEmpty() ? null : remarks.get(0);
    }

    /** Every marked number, newest first. */
    public List<NumberRemarkEntity> getAll() {
        return helper.query(NumberRemarkEntity.class, null, "date desc");
    }

    public boolean deleteByNumber(String number) {
        return helper.delete("number_remark", "phone_number = ?", new String[] {number});
    }
}
