package com.soldabex.safe.common.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.CallLog;

import com.soldabex.safe.module.report.call.model.entity.ReportCallEntity;
import com.soldabex.safe.module.report.call.model.entity.ReportType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.ReportCallDataBinder;

/**
 * The com.soldabex.safe version's background work, by action. "safe_scan_result" scans the call
 * log for the numbers that are marked (phone_number_marked, through base.DBHelperManagerProvider)
 * and posts them, each with its mark, as the event of that name.
 */
public class CommonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "safe_scan_result".equals(intent.getAction())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().post(new EventMessage("safe_scan_result", scanCallLog()));
                    stopSelf();
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    /** The marked numbers of the call log, newest call first, each once. */
    ArrayList<ReportCallEntity> scanCallLog() {
        Map<String, ReportCallEntity> marked = new LinkedHashMap<>();
        Cursor marks = getContentResolver().query(ReportCallDataBinder.MARKED_URI, new String[]{"number", "type", "time"}, null, null, null);
        if (marks != null) {
            while (marks.moveToNext()) {
                ReportCallEntity entity = new ReportCallEntity(marks.getString(0));
                entity.reportType = ReportType.getValue(marks.getInt(1));
                entity.time = marks.getLong(2);
                marked.put(entity.number, entity);
            }
            marks.close();
        }
        ArrayList<ReportCallEntity> found = new ArrayList<>();
        Cursor calls = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
        if (calls != null) {
            while (calls.moveToNext()) {
                ReportCallEntity entity = marked.remove(calls.getString(0));
                if (entity != null) {
                    found.add(entity);
                }
            }
            calls.close();
        }
        return found;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
