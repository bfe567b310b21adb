/*
 * Runs as a started, unbound service that dispatches on the action of each start intent. On
 * creation it registers screen on/off receivers and schedules the periodic backup and weekly
 * update-check alarms. Later intents show toasts, throttle reschedules of those alarms, or send
 * device info, heartbeats and usage counts to the server. Every send first checks connectivity;
 * without a network it queues retries as alarms that restart this same service with a specific
 * action 30 minutes later. Scheduled work always comes back through onStartCommand, and the
 * millisecond timestamps plus the static hotpot flag are the state shared across calls.
 */
package com.torrovik.mobileguard.module.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.backup.BackupService;
import com.torrovik.mobileguard.components.notification.MainNotifiEventHandler;
import com.torrovik.mobileguard.components.sysui.view.MemoryFloatingView;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;
import com.torrovik.mobileguard.settings.UpdateActivity;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

import unnamed.AlarmScheduler;
import unnamed.AppInfoBean;
import unnamed.AppSettings;
import unnamed.ClientInfoSender;
import unnamed.CommonServiceCallback;
import unnamed.JsonResponseHandler;
import unnamed.LogUtil;
import unnamed.MessageBuilder;
import unnamed.NetworkUtils;
import unnamed.PluginHelper;
import unnamed.ProLockState;
import unnamed.ResponseParser;
import unnamed.ScreenOffReceiver;
import unnamed.ScreenOnReceiver;
import unnamed.StatsReporter;

public class CommonService extends Service {

    /**
     * 86,400,000 ms; the long literal at the end makes the multiplication long, so 7 *
     * oneDayMillis = 604,800,000 stays exact.
     */
    private long oneDayMillis = 24 * 60 * 60 * 1000l;
    AppSettings preferences;

    private ScreenOffReceiver screenOffReceiver;
    private ScreenOnReceiver screenOnReceiver;

    public static String autoUpdateCheckAction = "auto_update_check";
    /**
     * 0 means no update-check request has been handled yet in this service instance.
     */
    private long lastUpdateRequestTime = 0l;

    public static String autoBackupAction = "auto_backup";
    /**
     * Same throttle state as lastUpdateRequestTime, but for backup reschedule requests.
     */
    private long lastBackupRequestTime = 0l;

    /**
     * Soft, so the cached toast can be reclaimed; the camera-error branch treats a cleared
     * reference as having no toast.
     */
    private SoftReference<Toast> toastRef;
    private final String heartBeatAction = "heart_beat_action";

    public final static String HOTPOT_STATISTIC_ACTION = "com.torrovik.mobileguard.module.common.service.CommonService" + ".hotpot_statistic_action";
    /**
     * Static, so it holds for the whole process; it is set before the usage post and nothing in
     * this class resets it, so the statistics are sent at most once per process.
     */
    public static boolean isHotpotStatisticStarted = false;
    private final String reregisterUserAction = "reregister_user_action";

    /**
     * Created in onCreate and handed out through getFloatingView.
     */
    private MemoryFloatingView floatingView = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = AppSettings.getInstance(this);
        floatingView = MemoryFloatingView.createView(getApplicationContext());
        screenOffReceiver = new ScreenOffReceiver(this, (byte) 0);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        screenOnReceiver = new ScreenOnReceiver(this, (byte) 0);
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        scheduleAutoBackup();
        scheduleUpdateCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info("CommonService onDestroy-------------");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("init_service_action")) {
                    StatsReporter.getInstance(this);
                    WatchDogService.startWatchDog(this);

                    // Spaces are stripped and the model lowercased before matching, so differently
                    // spaced or capitalised model names still match the substring.
                    String lowerCase = Build.MODEL.replaceAll(" ", "").toLowerCase();
                    if (lowerCase.contains("mi3c")) {
                        ProLockState.passwordVerified = true;
                    }
                } else if (action.equals("toast")) {
                    Toast.makeText(this, getString(R.string.gameacc_over), Toast.LENGTH_LONG).show();
                } else if (action.equals("toast_start")) {
                    Toast.makeText(this, getString(R.string.gameacc_start), Toast.LENGTH_SHORT).show();
                } else if (action.equals("handle_camera_error_interaction")) {
                    // A new toast is shown only when none is cached, the soft reference was
                    // cleared, or the last one is no longer VISIBLE. This keeps repeated
                    // errors from stacking toasts.
                    if (toastRef == null || toastRef.get() == null || View.VISIBLE != toastRef.get().getView().getWindowVisibility()) {
                        // A new toast replaces the cached one only when the check above decides
                        // none is showing.
                        toastRef = new SoftReference(Toast.makeText(this, getString(R.string.flashlight_error), Toast.LENGTH_SHORT));
                        toastRef.get().show();
                    }
                    // Collapses the notification shade after the error toast.
                    MainNotifiEventHandler.collapseStatusBar(this);
                } else if (action.equals("ring_flash_toast")) {
                    // The message is a fixed prefix followed by the "result" extra; a missing
                    // extra appends the text "null".
                    Toast.makeText(this, "\u6765\u7535\u95ea\u5149\u5df2" + intent.getStringExtra("result"), Toast.LENGTH_LONG).show();
                } else if (action.equals(autoBackupAction)) {
                    // Throttle: the first request always reschedules, and later ones only if more
                    // than 10 s separate them. With the last one at t, a request at t+5 s is
                    // dropped and one at t+12 s reschedules. Math.abs also lets a clock set
                    // backward still count.
                    if (lastBackupRequestTime == 0l) {
                        lastBackupRequestTime = System.currentTimeMillis();
                        scheduleAutoBackup();
                    } else {
                        if (Math.abs(lastBackupRequestTime - System.currentTimeMillis()) > 10 * 1000) {
                            lastBackupRequestTime = System.currentTimeMillis();
                            scheduleAutoBackup();
                        }
                    }
                } else if (action.equals(autoUpdateCheckAction)) {
                    // Re-fetched because scheduleUpdateCheck dereferences preferences without
                    // checking it.
                    if (preferences == null) {
                        preferences = AppSettings.getInstance(this);
                    }
                    if (lastUpdateRequestTime == 0l) {
                        lastUpdateRequestTime = System.currentTimeMillis();
                        scheduleUpdateCheck();
                    } else {
                        if (Math.abs(lastUpdateRequestTime - System.currentTimeMillis()) > 10 * 1000) {
                            lastUpdateRequestTime = System.currentTimeMillis();
                            scheduleUpdateCheck();
                        }
                    }
                }
                // Reached for the four actions that send to the server. When there is no network,
                // scheduleRetryActions has already queued a retry and returns false, so nothing is
                // sent now.
                if ((action.equals("init_service_action") || action.equals(reregisterUserAction)
                        || action.equals(heartBeatAction) || action.equals(HOTPOT_STATISTIC_ACTION))
                        && scheduleRetryActions(action)) {
                    // The callback codes 1 and 2 match the types resendRequest maps to the
                    // reregister and heartbeat actions.
                    if (action.equals("init_service_action")) {
                        ClientInfoSender infoSender = ClientInfoSender.getInstance(this);
                        infoSender.sendDeviceInfo(getApplicationContext(), new CommonServiceCallback(this, 1));
                        infoSender.sendHeartbeat(new CommonServiceCallback(this, 2));
                    } else if (action.equals(reregisterUserAction)) {
                        ClientInfoSender infoSender = ClientInfoSender.getInstance(getApplicationContext());
                        infoSender.sendDeviceInfo(getApplicationContext(), new CommonServiceCallback(this, 1));
                    } else if (action.equals(heartBeatAction)) {
                        StatsReporter.getInstance(this);
                        ClientInfoSender infoSender = ClientInfoSender.getInstance(getApplicationContext());
                        infoSender.sendHeartbeat(new CommonServiceCallback(this, 2));
                    } else if (action.equals(HOTPOT_STATISTIC_ACTION)) {
                        // Records the end time before reading all counts, then posts them as a
                        // usage JSON message with the counts map passed to the callback.
                        if (!isHotpotStatisticStarted) {
                            isHotpotStatisticStarted = true;
                            StatsReporter.recordEndTime();
                            HashMap<String, Integer> map = StatsReporter.getAllCounts();
                            ClientInfoSender infoSender = ClientInfoSender.getInstance(getApplicationContext());
                            CommonServiceCallback callback = new CommonServiceCallback(this, map);
                            String json = MessageBuilder.buildUsageMessage(map);
                            infoSender.httpSender.postData(json, callback);
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true when a network is connected. Otherwise it sets one alarm per action, 1,800,000
     * ms (30 min) ahead, and returns false. Only actions[0] is inspected: an init action is
     * replaced by reregister plus heartbeat, so the retry repeats the sends without the watchdog
     * and stats setup. Each alarm uses request code 0 with FLAG_UPDATE_CURRENT, but the actions
     * differ, so they are separate PendingIntents, and a repeated retry of one action replaces its
     * earlier alarm.
     */
    private boolean scheduleRetryActions(String... actions) {
        boolean addressReachable = NetworkUtils.isNetworkConnected(getApplicationContext());
        if (!addressReachable) {
            // No network: retry the requests in 30 minutes
            AlarmScheduler instance = AlarmScheduler.getInstance(this);
            String action = actions[0];
            if (action.equals("init_service_action")) {
                actions = new String[]{reregisterUserAction, heartBeatAction};
            }
            for (String action1 : actions) {
                Intent serviceIntent = new Intent(this, CommonService.class);
                serviceIntent.setAction(action1);
                PendingIntent pendingIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                instance.setAlarm(System.currentTimeMillis() + 30 * 60 * 1000, pendingIntent);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts days since the stored day-of-year and acts when none is stored (0) or 7 or more days
     * have passed. A negative gap wraps through the previous year's length: stored 360, today 3
     * gives -357 + 365 = 8, so it runs.
     */
    private void scheduleUpdateCheck() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        final int currentDate = cal.get(Calendar.DAY_OF_YEAR);
        int dist = currentDate - preferences.getAutoUpdateDate();
        if (dist < 0) {
            Calendar previousYear = (Calendar) cal.clone();
            previousYear.add(Calendar.YEAR, -1);
            dist += previousYear.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        if (preferences.getAutoUpdateDate() == 0 || dist >= 7) {
            // Needs both a connection and mounted external storage. Otherwise the request is
            // skipped, the stored day stays unchanged, and the check still qualifies next time.
            if (NetworkUtils.isNetworkConnected(getApplicationContext()) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                try {
                    ClientInfoSender infoSender = ClientInfoSender.getInstance(getApplicationContext());
                    infoSender.sendClientInfo(new JsonResponseHandler() {
                        @Override
                        public final void onFailure(Throwable error) {
                            super.onFailure(error);
                        }

                        @Override
                        public final void onSuccess(String response) {
                            // Runs asynchronously after the request. Only here is the stored day
                            // updated, and only when an update label is present, so a reply with
                            // no update leaves the weekly gap unsatisfied.
                            super.onSuccess(response);
                            if (response != null) {
                                try {
                                    // Empty text and the literal text "null" in any case are
                                    // treated as no update.
                                    if (!"".equals(response) && !"null".equalsIgnoreCase(response.toString())) {
                                        AppInfoBean mAppInfo = ResponseParser.parseUpdateInfo(response);
                                        // A label equal to this fixed string counts as no update.
                                        if (mAppInfo.label != null && !"http://api.guard.example:10453/".equals(mAppInfo.label)) {
                                            preferences.setAutoUpdateDate(currentDate);
                                            Notification notification = new Notification(R.drawable.small_luncher, CommonService.this.getString(R.string.cmcc_warm_up),
                                                    System.currentTimeMillis());
                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                                            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.activity_scan_notification);
                                            contentView.setImageViewResource(R.id.app_scan_icon, R.drawable.app_log);
                                            contentView.setTextViewText(R.id.app_scan_appname, CommonService.this.getString(R.string.cmcc_warm_up));
                                            contentView.setTextViewText(R.id.app_scan_mem, CommonService.this.getString(R.string.notification_upsaft));
                                            notification.contentView = contentView;
                                            Intent mIntent = new Intent(CommonService.this, UpdateActivity.class);
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            Bundle b = new Bundle();
                                            // UpdateActivity receives the parsed info as a
                                            // serializable extra under the key "UPSAFT".
                                            b.putSerializable("UPSAFT", mAppInfo);
                                            mIntent.putExtras(b);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(CommonService.this, 0, mIntent, 0);
                                            notification.contentIntent = pendingIntent;
                                            notificationManager.notify(1561, notification);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every qualifying call, whether or not the update request was made.
            PluginHelper.sendDeviceInfo();

            Intent serviceIntent = new Intent(this, CommonService.class);
            serviceIntent.setAction(autoUpdateCheckAction);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first alarm fires 7 days from now and then repeats every 7 days.
            // FLAG_UPDATE_CURRENT on the same action reuses one PendingIntent, so repeated
            // scheduling replaces the alarm rather than adding another.
            cal.add(Calendar.DATE, 7);
            AlarmScheduler mAlarmScheduler = AlarmScheduler.getInstance(this);
            mAlarmScheduler.setRepeatingAlarm(cal.getTimeInMillis(), 7 * oneDayMillis, pendingIntent, "default_alarm_module");
        }
    }

    /**
     * Entry point for callers to trigger the one-time usage statistics upload.
     */
    public static void startHotpotStatistic(Context mContext) {
        Intent serviceIntent = new Intent(mContext, CommonService.class);
        serviceIntent.setAction(HOTPOT_STATISTIC_ACTION);
        mContext.startService(serviceIntent);
    }

    /**
     * Static so callbacks holding the service can queue a retry after delay milliseconds. Type 1
     * maps to reregister and 2 to heartbeat. Any other type leaves the intent without an action,
     * and onStartCommand ignores intents without one.
     */
    public static void resendRequest(CommonService service, int type, long delay) {
        LogUtil.error(service.getClass().getSimpleName() + "  resentRequest type(1:\u7528\u6237\u6ce8\u518c\uff0c2:\u5fc3\u8df3):" + type);
        AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(service.getApplicationContext());
        Intent serviceIntent = new Intent(service.getApplicationContext(), CommonService.class);
        switch (type) {
            case 1:
                serviceIntent.setAction(service.reregisterUserAction);
                break;
            case 2:
                serviceIntent.setAction(service.heartBeatAction);
                break;
        }
        PendingIntent pendingIntent = PendingIntent.getService(service.getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmScheduler.setAlarm(System.currentTimeMillis() + delay, pendingIntent);
    }

    /**
     * Does nothing when auto backup is disabled; the flag defaults to enabled. It cancels existing
     * backup alarms before setting the new repeating one for BackupService, so only one cycle is
     * active.
     */
    private void scheduleAutoBackup() {
        int interval = 0;
        boolean autoBackupEnable = preferences.prefs.getBoolean("auto_backup_enable", true);
        if (autoBackupEnable) {
            // A missing last-backup time defaults to now, and a future one (clock moved back) is
            // replaced by now. The base time is therefore never later than now, although the first
            // trigger can already be past: a backup 10 days ago on the 7-day cycle gives a trigger
            // 3 days ago.
            long lastBackupTime = preferences.prefs.getLong("last_backup_time", System.currentTimeMillis());
            int fors = preferences.getAutoBackupCycle();
            Calendar cal = Calendar.getInstance();
            if (lastBackupTime > System.currentTimeMillis()) {
                cal.setTimeInMillis(System.currentTimeMillis());
            } else {
                cal.setTimeInMillis(lastBackupTime);
            }

            // Cycle 0 is 7 days and 1 is 14. Cycle 2 adds one calendar month, with Calendar
            // clamping Jan 31 to the last day of February, but repeats every 30 days. Any other
            // value leaves interval at 0 and the trigger at the base time.
            switch (fors) {
                case 0:
                    cal.add(Calendar.DATE, 7);
                    interval = 7;
                    break;
                case 1:
                    cal.add(Calendar.DATE, 14);
                    interval = 14;
                    break;
                case 2:
                    cal.add(Calendar.MONTH, 1);
                    interval = 30;
                    break;
            }

            Intent serviceIntent = new Intent(this, BackupService.class);
            serviceIntent.setAction("database_backup_command_cycle");
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmScheduler.getInstance(this).cancelBackupAlarms();
            AlarmScheduler mAlarmScheduler = AlarmScheduler.getInstance(this);
            mAlarmScheduler.setRepeatingAlarm(cal.getTimeInMillis(), interval * oneDayMillis, pendingIntent, "data_backup_alarm_module");
        }
    }

    /**
     * Static accessor for the view created in onCreate; it is null before onCreate runs.
     */
    public static MemoryFloatingView getFloatingView(CommonService service) {
        return service.floatingView;
    }
}
