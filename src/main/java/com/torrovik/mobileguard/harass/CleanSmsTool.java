package com.torrovik.mobileguard.harass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The SMS cleaning rule of the harassment settings (preferences "smsCleanSet"): blocked SMS older
 * than the kept time (sms_clean_time 1, 2 or 3: one month, two months, half a year) are cleaned
 * at once (sms_clean_type 10) or the user is reminded to (20). The daily alarm
 * ("action_sms_clean") is handled by CleanSmsTool$CleanSmsReceiver, the check by CleanSmsTool$1.
 */
public class CleanSmsTool {
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** The blocked SMS that the last check read, oldest first. */
    static List<SmsHistoryEntity> allData = new ArrayList<SmsHistoryEntity>();
    Context context;
    SmsHistoryDal smsHistoryDal;
    private final SharedPreferences smsSet;

    public CleanSmsTool(Context context) {
        this.context = context;
        smsHistoryDal = SmsHistoryDal.getInstance(context);
        smsSet = context.getSharedPreferences("smsCleanSet", Context.MODE_PRIVATE);
    }

    /**
     * Sets the clean alarm for the given wall-clock time in milliseconds, replacing an earlier one.
     */
    public void setAlarm(long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation());
        smsSet.edit().putLong("alarmTime", time).commit();
    }

    private PendingIntent operation() {
        Intent intent = new Intent("action_sms_clean");
        intent.setClassName(context, CleanSmsTool.class.getName() + "$CleanSmsReceiver");
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The next check, a day from now, while the cleaning is on. */
    public void setNextAlarm() {
        if (smsSet.getBoolean("open_clean_sms", false)) {
            setAlarm(System.currentTimeMillis() + DAY);
        }
    }

    public void cancelAlarm() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation());
    }

    /** SMS blocked before this time (ms) are due for cleaning. */
    public long getRuleTime() {
        int months = new int[] {1, 1, 2, 6}[Math.max(0, Math.min(3, smsSet.getInt("sms_clean_time", 1)))];
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return calendar.getTimeInMillis();
    }

    /** Reads the blocked SMS off the main thread and cleans them (10) or reminds (20). */
    public void detectSms(int cleanType) {
        new CleanSmsTool$1(this, cleanType).execute();
    }

    /** Deletes the blocked SMS that are due. */
    public void cleanSms() {
        smsHistoryDal.deleteBefore(getRuleTime());
    }
}
