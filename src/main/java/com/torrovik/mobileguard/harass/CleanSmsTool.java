package com.torrovik.mobileguard.harass;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.SmsHistoryComparator;

/**
 * The SMS cleaning rule of the harassment settings (preferences "smsCleanSet"): blocked SMS older
 * than the kept time (sms_clean_time 1, 2 or 3: one month, two months, half a year) are cleaned
 * at once (sms_clean_type 10) or the user is reminded to (20). The daily alarm
 * ("action_sms_clean") is handled by CleanSmsReceiver, the check by DetectSmsTask.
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
        new DetectSmsTask(this, cleanType).execute();
    }

    /** Deletes the blocked SMS that are due. */
    public void cleanSms() {
        smsHistoryDal.deleteBefore(getRuleTime());
    }

    /**
     * Loads the SMS history off the UI thread, then checks or cleans it according to cleanType.
     */
    private static final class DetectSmsTask extends AsyncTask<Void, Void, ArrayList<SmsHistoryEntity>> {
        final CleanSmsTool tool;
        private final int cleanType;

        DetectSmsTask(CleanSmsTool cleanSmsTool, int type) {
            super();
            tool = cleanSmsTool;
            cleanType = type;
        }

        @Override
        protected ArrayList<SmsHistoryEntity> doInBackground(
                Void... params) {
            ArrayList<SmsHistoryEntity> smss = (ArrayList<SmsHistoryEntity>) tool.smsHistoryDal
                    .getAll();
            if (smss.size() > 0)
                Collections.sort(smss, new SmsHistoryComparator());
            return smss;
        }

        @Override
        protected void onPostExecute(ArrayList<SmsHistoryEntity> smss) {
            super.onPostExecute(smss);
            // On an empty history, allData is left as it was and nothing is checked, but the next
            // alarm is still set.
            if (smss.size() > 0) {
                CleanSmsTool.allData.clear();
                CleanSmsTool.allData.addAll(smss);
                SmsHistoryEntity entity = smss.get(0);
                // Type 20 only broadcasts "the_test_result", which CleanSmsReceiver turns into a
                // notification. Type 10 cleans at once. Other types do neither.
                if (cleanType == 20) {
                    // The check uses only the first entry in comparator order.
                    if (entity.getDateTime() < tool.getRuleTime()) // 在清理时间之前
                    {
                        Intent intent = new Intent("the_test_result");
                        tool.context.sendBroadcast(intent);
                    }
                } else if (cleanType == 10) {
                    tool.cleanSms();
                }
            }

            // Runs whatever the outcome, so the schedule keeps going.
            tool.setNextAlarm();
        }
    }

    /**
     * Handles the clean alarm ("action_sms_clean") and the "the_test_result" broadcast sent by the
     * clean task.
     */
    public static final class CleanSmsReceiver extends BroadcastReceiver {

        private void createSmsNotifycation(Context context) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence contentTitle = context.getString(R.string.some_sms_have_to_clean);
            Notification notification = new Notification(R.drawable.about_us_logo, contentTitle, System.currentTimeMillis());
            int layoutId = R.layout.activity_notifycation_cleansms;
            RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);

            notification.contentView = contentView;

            // Plain assignment replaces every other flag with auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;


            Intent intent = new Intent(context, HarassCleanSmsActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running HarassCleanSmsActivity instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // A fixed id of 0 makes each new notice replace the previous one.
            manager.notify(0, notification);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CleanSmsTool smsTool = new CleanSmsTool(context);
            String action = intent.getAction();
            SharedPreferences smsSet = context.getSharedPreferences("smsCleanSet",
                    Context.MODE_PRIVATE);
            // Falls back to 0 when no clean type has been saved.
            int cleanType = smsSet.getInt("sms_clean_type", 0);
            if (action.equals("action_sms_clean")) {
                smsTool.detectSms(cleanType);
            } else if (action.equals("the_test_result")) {
                createSmsNotifycation(context);
            }

        }
    }
}
