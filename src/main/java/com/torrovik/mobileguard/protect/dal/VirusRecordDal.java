package com.torrovik.mobileguard.protect.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;

import java.util.List;

/**
 * The virus scans, for the safety report (report_scan_record of mobileguard2.db).
 */
public class VirusRecordDal {
    private static VirusRecordDal instance;
    private final DatabaseHelper helper;

    private VirusRecordDal(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized VirusRecordDal getInstance(Context context) {
        if (instance == null) {
            instance = new VirusRecordDal(context.getApplicationContext());
        }
        return instance;
    }

    /** The records from start to end inclusive, oldest first. */
    public List<VirusScanRecordEntry> getScanRecordByInterval(long start, long end) {
        return helper.query(VirusScanRecordEntry.class, "timestamp>=" + start + " AND timestamp<=" + end, "timestamp");
    }
}
