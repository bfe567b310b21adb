package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;

import java.util.List;

/**
 * The SMS reports that did not reach the server (smsreport of mobileguard2.db); the honour club's
 * next report sends them along.
 */
public class DoingsSMSDal {
    private static DoingsSMSDal instance;
    private final DatabaseHelper mDbHelper;

    private DoingsSMSDal(Context context) {
        mDbHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized DoingsSMSDal getInstance(Context context) {
        if (instance == null) {
            instance = new DoingsSMSDal(context.getApplicationContext());
        }
        return instance;
    }

    public List<SmsReportEntry> getAll() {
        return mDbHelper.query(SmsReportEntry.class, null, null);
    }

    public boolean insert(SmsReportEntry entry) {
        return mDbHelper.insert(entry);
    }

    public void deleteAll() {
        mDbHelper.delete(SmsReportEntry.class, null);
    }
}
