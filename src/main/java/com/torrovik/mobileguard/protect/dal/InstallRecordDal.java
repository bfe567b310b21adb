package com.torrovik.mobileguard.protect.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.protect.entity.InstallRecordEntry;

import java.util.List;

/**
 * The apps installed, for the safety report (report_install_record of mobileguard2.db).
 */
public class InstallRecordDal {
    private static InstallRecordDal instance;
    private final DatabaseHelper helper;

    private InstallRecordDal(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized InstallRecordDal getInstance(Context context) {
        if (instance == null) {
            instance = new InstallRecordDal(context.getApplicationContext());
        }
        return instance;
    }

    public boolean insertInstallRecord(InstallRecordEntry record) {
        return helper.insert(record);
    }

    /** The records from start to end inclusive, oldest first. */
    public List<InstallRecordEntry> getByInterval(long start, long end) {
        return helper.query(InstallRecordEntry.class, "timestamp>=" + start + " AND timestamp<=" + end, "timestamp");
    }
}
