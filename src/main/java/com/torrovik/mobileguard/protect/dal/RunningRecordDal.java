package com.torrovik.mobileguard.protect.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.protect.entity.RunningRecordEntry;

import java.util.List;

/**
 * The apps seen running, for the safety report (report_runnint_record of mobileguard2.db).
 */
public class RunningRecordDal {
    private static RunningRecordDal instance;
    private final DatabaseHelper helper;

    private RunningRecordDal(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized RunningRecordDal getInstance(Context context) {
        if (instance == null) {
            instance = new RunningRecordDal(context.getApplicationContext());
        }
        return instance;
    }

    /** The records from start to end inclusive, oldest first. */
    public List<RunningRecordEntry> getByInterval(long start, long end) {
        return helper.query(RunningRecordEntry.class, "start_time>=" + start + " AND start_time<=" + end, "start_time");
    }
}
