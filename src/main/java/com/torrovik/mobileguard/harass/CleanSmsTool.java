package com.torrovik.mobileguard.harass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the SMS clean alarm, which CleanSmsTool$CleanSmsReceiver handles as
 * "action_sms_clean".
 */
public class CleanSmsTool {
    Context context;

    public CleanSmsTool(Context context) {
        this.context = context;
    }

    /**
     * Sets the clean alarm for the given wall-clock time in milliseconds, replacing an earlier one.
     */
    public void setAlarm(long time) {
        Intent intent = new Intent("action_sms_clean");
        intent.setClassName(context, CleanSmsTool.class.getName() + "$CleanSmsReceiver");
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation);
    }
}
