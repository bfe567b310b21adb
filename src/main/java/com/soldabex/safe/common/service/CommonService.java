package com.soldabex.safe.common.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.CallLog;

import com.soldabex.safe.module.report.call.model.entity.ReportCallEntity;
import com.soldabex.safe.module.report.call.model.entity.ReportType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.HttpRequestExecutor;
import unnamed.ReportCallDataBinder;
import unnamed.ResponseCallback;

/**
 * The com.soldabex.safe version's background work, by action. "safe_scan_result" scans the call
 * log for the numbers that are marked, here (phone_number_marked, through
 * base.DBHelperManagerProvider) or by the server (the marks that others reported most for it), and
 * posts them, each with its mark, as the event of that name.
 */
public class CommonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "safe_scan_result".equals(intent.getAction())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    askServer(scanCallLog(), 0);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    /**
     * The numbers of the call log, newest call first, each once: those marked here with their
     * marks, the others with none (reportType null).
     */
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
        ArrayList<ReportCallEntity> numbers = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Cursor calls = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
        if (calls != null) {
            while (calls.moveToNext()) {
                String number = calls.getString(0);
                if (number != null && seen.add(number)) {
                    ReportCallEntity entity = marked.containsKey(number) ? marked.get(number) : new ReportCallEntity(number);
                    entity.reportType = marked.containsKey(number) ? entity.reportType : null;
                    numbers.add(entity);
                }
            }
            calls.close();
        }
        return numbers;
    }

    /**
     * Asks the server for the marks of the numbers from index on that have none here, one after
     * another; then posts the marked ones.
     */
    void askServer(final ArrayList<ReportCallEntity> numbers, int index) {
        while (index < numbers.size() && numbers.get(index).reportType != null) {
            index++;
        }
        if (index == numbers.size()) {
            ArrayList<ReportCallEntity> found = new ArrayList<>();
            for (ReportCallEntity entity : numbers) {
                if (entity.reportType != null) {
                    found.add(entity);
                }
            }
            EventBus.getInstance().post(new EventMessage("safe_scan_result", found));
            stopSelf();
            return;
        }
        final ReportCallEntity entity = numbers.get(index);
        final int next = index + 1;
        try {
            JSONObject message = new JSONObject().put("UUID", 23).put("Message-body", new JSONObject().put("phone", entity.number));
            HttpRequestExecutor.execute(message, new ResponseCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    entity.reportType = mostReported(response.optJSONArray("detail"));
                    askServer(numbers, next);
                }

                @Override
                public void onError(Throwable error) {
                    askServer(numbers, next);
                }
            });
        } catch (JSONException e) {
            askServer(numbers, next);
        }
    }

    /** The mark that the server's detail (reportedType, reportedNum) counts most; null for none. */
    static ReportType mostReported(JSONArray detail) {
        ReportType type = null;
        int most = 0;
        for (int i = 0; detail != null && i < detail.length(); i++) {
            JSONObject item = detail.optJSONObject(i);
            if (item.optInt("reportedNum") > most) {
                most = item.optInt("reportedNum");
                type = ReportType.Other;
                for (ReportType known : ReportType.values()) {
                    if (known.getName().equals(item.optString("reportedType"))) {
                        type = known;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
