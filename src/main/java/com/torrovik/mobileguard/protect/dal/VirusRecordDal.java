package com.torrovik.mobileguard.protect.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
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

    /** The newest scan, or null. */
    public VirusScanRecordEntry getLastScanRecord() {
        List<VirusScanRecordEntry> last = helper.query(VirusScanRecordEntry.class, null, "_id DESC");
        return last.isEmpty() ? null : last.get(0);
    }

    public boolean insertScanRecord(VirusScanRecordEntry record) {
        return helper.insert(record);
    }

    /** The viruses that a scan found (report_virus_record), or with -1 the install monitor. */
    public boolean insertVirusRecord(VirusRecordEntry record) {
        return helper.insert(record);
    }

    public List<VirusRecordEntry> getVirusRecordListByScanId(int scanId) {
        return helper.query(VirusRecordEntry.class, "virus_scan_record_id=" + scanId, "timestamp");
    }

    /** The viruses found from start to end inclusive; byInstall: only those of the install monitor. */
    public List<VirusRecordEntry> getVirusRecordByInterval(long start, long end, boolean byInstall) {
        return helper.query(VirusRecordEntry.class, "timestamp>=" + start + " AND timestamp<=" + end
                + (byInstall ? " AND virus_scan_record_id=-1" : ""), "timestamp");
    }
}
