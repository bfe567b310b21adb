package com.torrovik.mobileguard.module.traffic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.torrovik.common.service.DaemonService;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.sysui.view.FlowFloatingView;
import com.torrovik.mobileguard.module.traffic.entity.AppTrafficMonthEntity;
import com.torrovik.mobileguard.module.traffic.entity.FreeTrafficEntity;
import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;
import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.AppManager;
import unnamed.CodeCount;
import unnamed.Condition;
import unnamed.DateUtil;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PackageUidHelper;
import unnamed.ReceiverHandler;
import unnamed.ReceiverManager;
import unnamed.ReceiverManagerHolder;
import unnamed.RootShell;
import unnamed.ServiceException;
import unnamed.SimInfoConstants;
import unnamed.TrafficAppEntry;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;
import unnamed.TrafficRecordManager;
import unnamed.TrafficSmsEvent;
import unnamed.TrafficStatsReader;
import unnamed.TrafficStore;
import unnamed.WifiSnapshot;

/**
 * 流量管家服务
 *
 */
public class TrafficService extends DaemonService {

    /**
     * Shared by the whole process through the static initFloatingView, which creates it only while
     * this field is null; onDestroy does not clear it, so it stays after the service ends.
     */
    public static FlowFloatingView floatingView;// 流量悬浮窗
    /**
     * Non-null only while an adjust-SMS listener is registered with EventBus; onStartCommand
     * creates it, and either the 3-minute message 2 or the unregister action drops it again.
     */
    TrafficSmsEvent smsListener;
    /**
     * -1表示使用正常间隔，否则为延时 当activity处于激活状态时减小间隔,处于激活状态时有延时
     */
    long activeDelay = -1;
    /**
     * Holds the per-app preference stores, gprsPrefs and wifiPrefs, and the month table that
     * calcAppTraffic2, onMonthChanged, saveAppTraffic2 and the package handler read and write.
     */
    TrafficRecordManager trafficDb;
    private TrafficStore trafficPrefs;
    private TrafficPrefs trafficConfig;
    private TrafficManager networkMonitor;
    /**
     * Handler and looper of the worker thread that startRecord starts; both are null until that
     * thread runs and are set back to null by the shutdown handler, so users check the field or
     * copy it to a local before posting.
     */
    Handler handler = null;
    Looper looper;

    DialogFactory dialog;
    /**
     * mobileConnected is the latest reading from updateConnectionState and lastMobileConnected the
     * reading before it; bytes are counted when either is true, so the interval in which mobile
     * data was switched off still gets its bytes.
     */
    boolean mobileConnected = false;
    boolean lastMobileConnected = false;

    /**
     * Created in onCreate; onDestroy checks each for null and removes it with the same manager
     * call that added it.
     */
    private ReceiverHandler shutdownReceiver;
    private ReceiverHandler connectivityReceiver;
    private ReceiverHandler screenReceiver;
    private ReceiverHandler packageReceiver;

    /**
     * Battery receiver added by the regist_action start command and removed by unregist_action;
     * null while not registered.
     */
    private FlashRingActivity.PowerStateReceiver powerReceiver;

    private Logger fileLogger;

    private ReceiverManager broadcastManager;

    /**
     * 定时计算流量的任务
     */
    Runnable trafficRunnable;

    /**
     * Midnight of the day being recorded, mirrored in TrafficStore; computeTraffic2 compares the
     * current time with it to find a day rollover or a clock set back.
     */
    private long startRecordDate;// 开始记录时间
    /**
     * Consumed at the end of computeTraffic2, which resets it to false after saving the day
     * entity.
     */
    boolean dateChanged = false;// 日期是否改变
    /**
     * Day limit in bytes taken from TrafficManager; a value of 0 or below skips the day check in
     * computeTraffic2.
     */
    private long dayQuota = -1L;// 日限额
    /**
     * While true and mobile is connected, each loop run also recalculates per-app traffic through
     * calcAppTraffic2.
     */
    boolean screenOn = true;// 屏幕状态是否打开

    /**
     * Time of the last open Wi-Fi warning; it starts at 0 so the first check passes, then limits
     * that dialog to one per second.
     */
    private long lastWifiWarnTime = 0;

    /**
     * Running day totals of mobile received and sent bytes; computeTraffic2 reloads them from
     * TrafficStore on each run while monitoring is on, saveAppTraffic2 subtracts free-traffic apps
     * from them, and they are zeroed after a day entity is saved.
     */
    private long rxBytes = 0;
    private long txBytes = 0;
    /**
     * Night-window counters; computeTraffic2 reloads them from the stored pair on every run,
     * raising negative stored values to 0.
     */
    private long nightRxBytes = 0;
    private long nightTxBytes = 0;


    /**
     * 检查月警告值
     * @param percent
     */
    private void checkMonthWarn(int percent) {
        // A percent from 2 to 99 marks the warning line; any other value, such as the -1 passed on
        // overrun or a warning percent of 100, shows the over-limit dialog instead. Each dialog
        // shows once, because its flag is set first and only onMonthChanged clears it.
        if (percent > 1 && percent < 100) {
            if (!TrafficStore.prefs.getBoolean("traffic_month_warn_line", false)) {// 如果没检查线
                TrafficStore.setMonthWarnLine(true);
                // The percent is passed as leftSize and is formatted into the month warning text.
                this.showWarnDialog(0, percent).show();
            }
        } else {
            if (!TrafficStore.prefs.getBoolean("traffic_month_warn_over", false)) {// 如果没检查超
                TrafficStore.setMonthWarnOver(true);
                this.showWarnDialog(1, 0).show();
            }
        }
    }


    /**
     * 初始化流量悬浮窗
     */
    public static void initFloatingView() {
        // Creates the view only while the static field is null; when the float window setting is
        // off, the view exists but is not added to the screen.
        if (TrafficService.floatingView == null) {
            TrafficService.floatingView = FlowFloatingView.createView(AppManager.getInstance().context);
            TrafficManager.getInstance(AppManager.getInstance().context);
            if (TrafficManager.isFloatWindowEnabled()) {
                TrafficService.floatingView.addFlowFloating();
            }
        }
    }

    /**
     * 日期改变时处理
     *
     * @param time 时间
     */
    private void onDateChanged(long time) {
        LogUtil.info("TrafficService", "日期改变");
        fileLogger.writeLog("TrafficService", "日期改变");
        // Clearing the day over-limit flag lets the day warning dialog show again on the new day.
        TrafficStore.setDayWarnOver(false);
        // Only a gap of more than a full day clears the night pair. For example, a start at
        // midnight and a call 25 hours later clears it, while a call from the clock-set-back path,
        // where time is before the start, does not.
        if (time - this.startRecordDate > 86400000L) {// 大于24小时
            TrafficStore.setGprsUsedDayNight(0L, 0L);// 清零
        }

        this.dateChanged = true;

        // The month boundary is checked twice, first for month offset -1 and then for offset 0.
        // Each time the close day is capped at max from DateUtil, so a close day past the end of a
        // short month falls on the last counted day.
        int closeDay = TrafficPrefs.getCloseDayForMonth();

        int max = DateUtil.getDaysInMonthAfter(
                new Date(), -1);

        long closeDate = DateUtil.getDateOfMonthOffset(max < closeDay ? max : closeDay, -1)
                .getTime();
        boolean overClose = false;
        // The month changed if the close date lies after the record start and at or before now.
        // For example, with close day 1, a start on the 30th and a call just after midnight on the
        // 1st, startRecordDate < closeDate <= time, so onMonthChanged runs.
        if (startRecordDate < closeDate && time >= closeDate) {// 在月结束后检测到
            overClose = true;
        }

        if (!overClose) {
            max = DateUtil.getDaysInMonthAfter(new Date(), 0);

            closeDate = DateUtil.getDateOfMonthOffset(max < closeDay ? max : closeDay, 0).getTime();
            if (startRecordDate < closeDate && time >= closeDate) {// 在月结束后检测到
                overClose = true;
            }
        }

        if (overClose) {
            onMonthChanged();
        }

        // The start moves to today's midnight only after the month check, because that check needs
        // the old start date.
        startRecordDate = DateUtil.getTodayMidnight().getTime();
        TrafficStore.setStartRecordDate(startRecordDate);

        // Folds per-app figures into the month table before the new day begins, then refreshes the
        // day limit in case the setting changed.
        this.saveAppTraffic2();
        this.updateDayQuota();

    }

    /**
     * 读取开始记录时间
     */
    private void loadStartDate() {

        // A stored 0 means no start was recorded yet; today's midnight is used and saved so later
        // runs and restarts see the same day.
        startRecordDate = TrafficStore.prefs.getLong(
                "traffic_start_record_date", 0);

        if (startRecordDate == 0) {
            startRecordDate = DateUtil.getTodayMidnight().getTime();
            TrafficStore.setStartRecordDate(startRecordDate);
        }

    }

    /**
     * 更新日流量限额
     */
    private void updateDayQuota() {

        // Called on every day change and on each normal run with mobile connected, so a changed
        // limit takes effect within one check interval.
        dayQuota = TrafficManager
                .getDayWarnValue(true);
    }

    /**
     * 最新月记录改变时处理
     */
    private void onMonthChanged() {
        LogUtil.info(TrafficService.class.getSimpleName(), "月份改变");
        fileLogger.writeLog(TrafficService.class.getSimpleName(), "月份改变");
        // Resetting the month total and both warning flags lets checkMonthWarn show each dialog
        // again in the new month.
        TrafficStore.setTotalForMonthUsed(0);// 清空月记录
        TrafficStore.setMonthWarnOver(false);// 取消超标警告
        TrafficStore.setMonthWarnLine(false);// 取消预警

        // The apps are those requesting the INTERNET permission; each entry's number is used as a
        // uid and its text as a package name.
        List<CodeCount> list = PackageUidHelper.getAppsRequestingPermission(getApplicationContext(), "android.permission.INTERNET");
        LogUtil.info(TrafficService.class.getSimpleName(), "月变化 " + list.size());
        // 清除月记录
        LogUtil.warn("1", "清除该所有应用记录");
        // Drops every stored per-app pair and every month row before re-seeding, so no figure from
        // the previous month remains; a failing delete is only printed and the loop below still
        // runs.
        trafficDb.gprsPrefs.clear();
        trafficDb.wifiPrefs.clear();
        LogUtil.warn("1", "清空月应用记录");
        try {
            trafficDb.dbHelper.delete(AppTrafficMonthEntity.class, (Condition) null);
        } catch (ServiceException e) {
            e.printStackTrace();
        }


        // Re-seeds each app: saveDeviceRecord gets the uid's current send counter as gprs and its
        // receive counter as wifi, and a month entity holding only the package name and uid is
        // saved. An IOException skips just that app.
        for (CodeCount entry : list) {
            try {
                long gprs = TrafficStatsReader.getTxBytes(entry.number);
                long wifi = TrafficStatsReader.getRxBytes(entry.number);
                trafficDb.saveDeviceRecord(entry.text, gprs, wifi);
                AppTrafficMonthEntity monthEntity = new AppTrafficMonthEntity();
                monthEntity.setPackageName(entry.text);
                monthEntity.setId(entry.number);
                trafficDb.saveMonthEntity(monthEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it runs on
     * the thread that creates the service, the main thread; message 1 starts recording and message
     * 2 is the adjust-SMS timeout.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 初始化数据，耗时操作莫过于此。
                case 1:
                    startRecord();
                    break;
                // Sent 3 minutes after the listener is registered. If no adjust SMS has updated
                // the traffic by then, the failure toast is shown; in either case the debug flag
                // is cleared and the listener is unregistered and dropped.
                case 2:
                    if (smsListener != null) {
                        SimInfoConstants.debugFlag = false;
                        if (!smsListener.trafficUpdated) {
                            Toast.makeText(TrafficService.this, R.string.traffic_adjust_failed, Toast.LENGTH_LONG).show();
                        }
                        EventBus.getInstance().unregister(smsListener);
                        smsListener = null;
                    }
                    break;
            }
        }
    };

    final synchronized void calcAppTraffic2(boolean initializeTraffic) {
        // Updates each internet app's month pair by the change since its stored device pair. The
        // first value in each pair comes from the uid's send counter and the second from its
        // receive counter. With initializeTraffic true the change is zeroed, so the current
        // readings only become the new base.
        LogUtil.info(TrafficService.class.getSimpleName(), "calcAppTraffic(" + initializeTraffic + ")");
        List<CodeCount> list = PackageUidHelper.getAppsRequestingPermission(this, "android.permission.INTERNET");
        for (CodeCount entry : list) {
            long gprs = 0, wifi = 0;
            try {
                gprs = TrafficStatsReader.getTxBytes(entry.number);
                wifi = TrafficStatsReader.getRxBytes(entry.number);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Both readings at 0 or below means there is nothing to record; a failed read leaves
            // both at 0 and lands here too.
            if (gprs <= 0 && wifi <= 0) {
                continue;
            }
            // The stored device pair is read before saveDeviceRecord is called with the new
            // readings; a missing key reads as 0/0.
            String[] wifiData = trafficDb.wifiPrefs.getString(entry.text, "0/0").split("/");
            // 最后记录的 3g流量
            long lastGprs = Long.parseLong(wifiData[0]);
            // 最后记录的 wifi流量
            long lastWifi = Long.parseLong(wifiData[1]);
            trafficDb.saveDeviceRecord(entry.text, gprs, wifi);
            LogUtil.info(TrafficService.class.getSimpleName(), entry.text + ": lastDev=" + (lastGprs + lastWifi) + ", dev=" + (gprs + wifi));

            // The device record is still written when mobile was off both now and on the last run,
            // but the month pair is left as it is.
            if (!mobileConnected && !lastMobileConnected) {// mobile都没打开,不更新月记录
                continue;
            }

            // 新流量 = 新设备记录 - 最后流量记录
            long netGprs = gprs - lastGprs;
            long netWifi = wifi - lastWifi;
            // A reading below the stored one means the counter restarted, for example after a
            // reboot, so the whole current reading is taken as new: stored 8000 and now 1500
            // counts 1500.
            if (netGprs < 0 || netWifi < 0) {// 如果小于0,手机被重置过
                LogUtil.info(TrafficService.class.getSimpleName(), entry.text + "流量被重置过:");
                netGprs = gprs;
                netWifi = wifi;
            }
            if (initializeTraffic) {
                LogUtil.info(TrafficService.class.getSimpleName(), "calcAppTraffic(): 初始化置零");
                netGprs = 0;
                netWifi = 0;
            }
            // New month pair = stored month pair + change; for example, stored 2000/3000 with
            // changes 100/50 saves 2100/3050.
            String[] data = trafficDb.gprsPrefs.getString(entry.text, "0/0").split("/");
            // 月最后记录的 3g流量
            long lastMonGprs = Long.parseLong(data[0]);
            // 月最后记录的 wifi流量
            long lastMonWifi = Long.parseLong(data[1]);
            // 新流量 = last + net
            lastMonGprs += netGprs;
            lastMonWifi += netWifi;
            long mon = lastMonGprs + lastMonWifi;
            LogUtil.info(TrafficService.class.getSimpleName(), entry.text + ": " + mon);

            trafficDb.saveAppRecord(entry.text, lastMonGprs, lastMonWifi);
        }
    }

    /**
     * Restores today's stored total into the day pair, creates trafficRunnable once, then starts a
     * new looper thread whose handler runs it after 3 seconds. Each call starts another thread and
     * replaces handler and looper; onStartCommand calls it only when handler or trafficRunnable is
     * null.
     */
    protected final void startRecord() {
        LogUtil.info("TrafficService", "开始记录");
        fileLogger.writeLog("TrafficService", "开始记录");
        // TrafficStore is obtained here when onCreate has not set it yet.
        if (trafficPrefs == null) {
            trafficPrefs = TrafficStore
                    .getInstance(this.getApplicationContext());
        }

        LogUtil.info("TrafficService", "restoreTraffic()");
        NetworkEntity networkEntity = TrafficStore
                .getNetworkEntity(startRecordDate);
        // The stored total is split evenly into tx and rx with integer division, so 1001 becomes
        // 500/500; a negative stored value is first raised to 0.
        if (null != networkEntity) {

            if (networkEntity.getValue() < 0) {
                networkEntity.setValue(0);
            }

            LogUtil.info("TrafficService",
                    "恢复：" + DateUtil.formatDate(this.startRecordDate) + ", Traffic="
                            + networkEntity.getValue());

            TrafficStore.setGprsUsedDay(networkEntity.getValue() / 2,
                    networkEntity.getValue() / 2);
        }

        /**
         * 开启流量计时
         */
        if (null == trafficRunnable) {
            // Built once and reused across worker threads; the shutdown handler sets it back to
            // null, so a later startRecord builds a fresh one.
            trafficRunnable = new Runnable() {

                @Override
                public void run() {
                    LogUtil.info("TrafficService",
                            "Runnable");
                    // 获取init 状态,
                    boolean initiated = TrafficStore
                            .isInitialized();
                    // 更新蜂窝网络连接状态
                    updateConnectionState();
                    // initiated is read before computeTraffic2, which sets the initialized flag on
                    // its first counted reading. On that first run the flag therefore differs, and
                    // calcAppTraffic2 gets true and zeroes the per-app change as well.
                    computeTraffic2();// 计算流量

                    // 初始化状态改变 | 当前屏幕打开并接入移动网络 | 用户蜂窝网络状态改变
                    if ((initiated != TrafficStore
                            .isInitialized())
                            || (screenOn && mobileConnected)
                            || (mobileConnected != lastMobileConnected)) {
                        // Per-app recalculation runs only when the initialized flag changed, when
                        // the screen is on with mobile connected, or when the mobile state flipped
                        // since the last reading.
                        TrafficService.this
                                .calcAppTraffic2(!initiated);
                    }
                    // 全局发送流量更新事件
                    EventBus.getInstance().post(new Event("traffic_update_event"));
                    // The field is copied to a local because the shutdown handler can set it to
                    // null; with no handler the loop ends here without rescheduling.
                    Handler h = handler;
                    if (h == null) {
                        return;
                    }
                    // Removing before posting leaves a single pending run even when a broadcast
                    // also posted this runnable. An activeDelay above 0, 30 s while the traffic
                    // screen is active, overrides the stored interval that computeTraffic2 may
                    // have shortened.
                    h.removeCallbacks(this);
                    if (activeDelay > 0) {
                        h.postDelayed(this, activeDelay);
                    } else {
                        h.postDelayed(this,
                                TrafficStore.getInterval());
                    }
                }
            };
        }


        // 使用线程执行trafficRunnable
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The thread needs its own Looper so the handler can post delayed runs onto it;
                // Looper.loop blocks until the shutdown handler or onDestroy quits the looper.
                Looper.prepare();
                // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
                this.setPriority(3);
                looper = Looper.myLooper();
                handler = new Handler(looper);
                handler.postDelayed(trafficRunnable, 3000);
                Looper.loop();
            }
        };

        thread.start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven by start commands and
        // broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the Logger fields here: the log directory goes in the external cache when storage
        // is mounted, and otherwise (or when that is null) in the internal cache. The directory
        // gets a .nomedia file so media scanners skip it.
        fileLogger = Logger.getInstance(this);
        // 创建日志文件
        Logger logger = this.fileLogger;
        File cacheDir;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            cacheDir = logger.context.getExternalCacheDir();
        } else {
            cacheDir = logger.context.getCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = logger.context.getCacheDir();
        }
        // With no cache directory at all, no writer is set up and only a warning is logged.
        if (cacheDir == null) {
            LogUtil.warn("FileLog", "cannot open cache path");
        } else {
            String dirPath = cacheDir + File.separator + Logger.logDirName;
            logger.logDir = new File(dirPath);
            if (!logger.logDir.exists()) {
                logger.logDir.mkdirs();
                try {
                    new File(logger.logDir, ".nomedia").createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            logger.logPathPrefix = logger.logDir.getAbsolutePath() + "/" + Logger.logFileName;
            try {
                // Each service creation opens a new file named after the prefix with the creation
                // time as yyyy-MM-dd_HH-mm-ss; the BufferedWriter holds 2048 characters before
                // writing through.
                String fileName = logger.logPathPrefix + "-" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
                File file = new File(fileName);
                file.createNewFile();
                logger.logFilePath = file.getAbsolutePath();
                logger.writer = new BufferedWriter(new FileWriter(logger.logFilePath), 2048);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // keepFlag stays true for the life of the service and is cleared in onDestroy.
        TrafficManager.keepFlag = true;
        this.trafficDb = TrafficRecordManager
                .getInstance(this);
        this.trafficPrefs = TrafficStore.getInstance(this);
        this.trafficConfig = TrafficPrefs.getInstance(this);
        this.networkMonitor = TrafficManager.getInstance(this);

        /**
         * 初始化浮动流量窗
         */
        if (TrafficManager.isFloatWindowEnabled()) {
            // initFloatingView only adds the view when the same setting is on.
            initFloatingView();
        }

        // Runs before message 1 is sent, so startRecord restores the entity for the loaded start
        // date.
        loadStartDate();// 读取开始计时时间
        broadcastManager = ReceiverManagerHolder.getInstance();
        // On ACTION_SHUTDOWN the handler flushes everything synchronously. It stops the loop and
        // forces dateChanged so computeTraffic2 saves the day entity, then updates per-app and
        // month figures. Finally it clears the stored device pairs and the initialized flag, so
        // the first readings after the next start only set a new base.
        shutdownReceiver = new ReceiverHandler() {
            final String[] Actinos = {"android.intent.action.ACTION_SHUTDOWN",
                    "android.intent.action.BOOT_COMPLETED"};

            @Override
            public String[] getActions() {
                return Actinos;
            }

            @Override
            public void handleBroadcast(BroadcastReceiver baseReceiver, Context context,
                                        Intent intent) {
                if (intent.getAction().equals(Actinos[0])) {
                    LogUtil.info(TrafficService.class.getSimpleName(), "关机保存");
                    if (handler != null) {
                        handler.removeCallbacks(trafficRunnable);
                    }
                    dateChanged = true;
                    // newStart is read before computeTraffic2 can set the initialized flag, so the
                    // per-app pass zeroes its change in the same case where the device pass does.
                    boolean newStart = !TrafficStore.isInitialized();
                    // 更新蜂窝网络连接状态
                    updateConnectionState();
                    computeTraffic2();// 计算流量
                    calcAppTraffic2(newStart);
                    saveAppTraffic2();

                    trafficDb.wifiPrefs.clear();
                    TrafficStore.setInitialized(false);

                    // Quitting the looper ends the worker thread; with trafficRunnable and handler
                    // set to null, the runnable's reschedule check and every broadcast post that
                    // checks handler do nothing.
                    if (handler != null && trafficRunnable != null) {
                        handler.removeCallbacks(trafficRunnable);
                    }
                    if (looper != null) {
                        looper.quit();
                        looper = null;
                    }
                    trafficRunnable = null;
                    handler = null;

                } else if (intent.getAction().equals(Actinos[1])) {

                }
            }
        };
        broadcastManager.addPending(shutdownReceiver);
        connectivityReceiver = new ReceiverHandler() {
            final String[] Actinos = {"android.net.conn.CONNECTIVITY_CHANGE" /*网络状态改变*/};

            @Override
            public String[] getActions() {
                return Actinos;
            }

            @Override
            public void handleBroadcast(BroadcastReceiver baseReceiver, Context context,
                                        Intent intent) {
                // Each connectivity change goes through onTrafficChange, which also posts a
                // traffic run at once.
                onTrafficChange();
            }
        };
        broadcastManager.addPending(connectivityReceiver);
        // Screen on runs the loop at once; screen off removes the pending run, so counting pauses
        // until the screen turns on, a connectivity change occurs or an activity action posts the
        // runnable.
        screenReceiver = new ReceiverHandler() {
            final String[] Actinos = {"android.intent.action.SCREEN_ON",
                    "android.intent.action.SCREEN_OFF"};

            @Override
            public String[] getActions() {
                return Actinos;
            }

            @Override
            public void handleBroadcast(BroadcastReceiver baseReceiver, Context context,
                                        Intent intent) {
                if (intent.getAction().equals(Actinos[0])) {
                    LogUtil.info(TrafficService.class.getSimpleName(), "ScreenOn");
                    screenOn = true;
                    Handler h = handler;
                    if (h != null) {
                        h.post(trafficRunnable);
                    }
                } else if (intent.getAction().equals(Actinos[1])) {
                    LogUtil.info(TrafficService.class.getSimpleName(), "ScreenOff");
                    screenOn = false;
                    Handler h = handler;
                    if (h != null) {
                        h.removeCallbacks(trafficRunnable);
                    }
                }
            }
        };
        broadcastManager.register(screenReceiver);
        // An added package gets a month entity with its uid. A removed package loses its month row
        // and both stored pairs, unless EXTRA_REPLACING marks the removal as part of an update.
        packageReceiver = new ReceiverHandler() {
            final String[] Actinos = {"android.intent.action.PACKAGE_ADDED",
                    "android.intent.action.PACKAGE_REMOVED"};

            @Override
            public String[] getActions() {
                return Actinos;
            }

            @Override
            public void handleBroadcast(BroadcastReceiver baseReceiver, Context context,
                                        Intent intent) {
                if (intent.getAction().equals(Actinos[0])) {
                    // The package name is the scheme-specific part of the package: data URI.
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    int uid = PackageUidHelper.getAppUid(packageName, TrafficService.this);
                    AppTrafficMonthEntity monthEntity = new AppTrafficMonthEntity();
                    monthEntity.setPackageName(packageName);
                    monthEntity.setId(uid);
                    trafficDb.saveMonthEntity(monthEntity);
                } else if (intent.getAction().equals(Actinos[1])
                        && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    try {
                        trafficDb.dbHelper.delete(AppTrafficMonthEntity.class,
                                Condition.build("package_name", "=", packageName));
                    } catch (ServiceException e) {
                        e.printStackTrace();
                    }
                    trafficDb.wifiPrefs.remove(packageName);
                    trafficDb.gprsPrefs.remove(packageName);
                }
            }
        };
        broadcastManager.addPending(packageReceiver);
        // Processed on the main looper after onCreate returns, so startRecord runs after all
        // handlers are set up.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: the screen handler is removed with unregister and the others with
        // removePending, then the pending run is removed and the worker looper quit.
        TrafficManager.keepFlag = false;
        if (shutdownReceiver != null) {
            broadcastManager.removePending(shutdownReceiver);
        }
        if (connectivityReceiver != null) {
            broadcastManager.removePending(connectivityReceiver);
        }
        if (screenReceiver != null) {
            broadcastManager.unregister(screenReceiver);
        }
        if (packageReceiver != null) {
            broadcastManager.removePending(packageReceiver);
        }
        if (handler != null && trafficRunnable != null) {
            handler.removeCallbacks(trafficRunnable);
        }
        if (looper != null) {
            looper.quit();
            looper = null;
        }
    }


    /**
     * 计算流量
     */
    final synchronized void computeTraffic2() {
        // Adds the mobile bytes moved since the last device reading to the day totals, the
        // per-generation day pairs, the night pair and the month total. It then builds the day
        // NetworkEntity, handles a day rollover or a clock set back, and recomputes the check
        // interval. It is synchronized on the service because the worker thread and broadcasts
        // both call it.
        LogUtil.info(TrafficService.class.getSimpleName(), "computeTraffic()");
        long now = System.currentTimeMillis();

        // Each per-generation pair is stored as tx/rx; the local named gprs takes the second (rx)
        // value and wifi the first (tx). A missing key parses as -1.
        String[] arr = TrafficStore.prefs.getString(
                "traffic_gprs_used_day_2", "-1/-1").split("/");
        long gprs2G = Long.parseLong(arr[1]);
        long wifi2G = Long.parseLong(arr[0]);

        arr = TrafficStore.prefs.getString("traffic_gprs_used_day_3",
                "-1/-1").split("/");
        long gprs3G = Long.parseLong(arr[1]);
        long wifi3G = Long.parseLong(arr[0]);

        arr = TrafficStore.prefs.getString("traffic_gprs_used_day_4",
                "-1/-1").split("/");
        long gprs4G = Long.parseLong(arr[1]);
        long wifi4G = Long.parseLong(arr[0]);

        // The night counters continue from the stored "tx/rx" pair, so a restart does not
        // overwrite the day's night usage and a cleared pair starts them from 0.
        arr = TrafficStore.prefs.getString("traffic_gprs_used_day_night", "0/0").split("/");
        nightTxBytes = Math.max(0L, Long.parseLong(arr[0]));
        nightRxBytes = Math.max(0L, Long.parseLong(arr[1]));

        // With monitoring off, no counter changes; the entity is still built from the values
        // loaded above and the current rxBytes/txBytes, and the date checks still run.
        if (TrafficPrefs.isTrafficStatusEnabled()) {
            // 最新日记录流量(取对应网络类型的)
            arr = TrafficStore.getGprsUsedDay().split("/");
            rxBytes = Long.parseLong(arr[1]);
            txBytes = Long.parseLong(arr[0]);
            // Negative stored day values are raised to 0 before anything is added.
            rxBytes = (rxBytes < 0 ? 0 : rxBytes);
            txBytes = (txBytes < 0 ? 0 : txBytes);

            long devRx = 0L;
            long devTx = 0L;
            // TrafficStats returns -1 when mobile counters are unsupported; then both readings
            // stay 0 and nothing below is counted on this run.
            if (TrafficStats.getMobileTxBytes() != -1L) {
                devRx = TrafficStats.getMobileRxBytes();
                devTx = TrafficStats.getMobileTxBytes();
            }

            if (devRx > 0 || devTx > 0) {
                arr = TrafficStore.prefs.getString(
                        "traffic_gprs_dev", "-1/-1").split("/");
                long lastDevRx = Long.parseLong(arr[1]);
                long lastDevTx = Long.parseLong(arr[0]);
                LogUtil.info(TrafficService.class.getSimpleName(),
                        "lastDevGprs:" + (lastDevRx + lastDevTx)
                                + ", devGprs:" + (devRx + devTx));
                fileLogger.writeLog(
                        TrafficService.class.getSimpleName(),
                        "lastDevGprs:" + (lastDevRx + lastDevTx)
                                + ", devGprs:" + (devRx + devTx));
                // The device reading is stored on every run, even with mobile off, so the next
                // delta starts from this reading and bytes between two readings taken with mobile
                // off reach no total.
                TrafficStore.prefs.putString("traffic_gprs_dev",
                        devTx + "/" + devRx);

                // 通信正常情况下--> mobile没断开,计算流量
                if (mobileConnected || lastMobileConnected) {
                    // Delta = current device counter - last stored; last 10000 and now 12500 adds
                    // 2500. A negative delta means the counters restarted, for example after a
                    // reboot, and the whole current value counts.
                    long netRx = devRx - lastDevRx;
                    long netTx = devTx - lastDevTx;
                    // 如果这小于0,手机被重置过
                    if (netRx < 0 || netTx < 0) {
                        netRx = devRx;
                        netTx = devTx;
                    }

                    // 如果设置初始化,将流量置零
                    if (!TrafficStore.isInitialized()) {
                        // The first reading after the flag was cleared only sets the base: the
                        // flag is set and the delta zeroed.
                        TrafficStore.setInitialized(true);
                        netRx = 0;
                        netTx = 0;
                    }

                    rxBytes += netRx;
                    txBytes += netTx;
                    // 是否在夜间时段
                    boolean night = false;
                    // Night counting is on unless the setting is false. The window works only when
                    // the evening time is strictly later than the morning time. With 21:00 and
                    // 06:00, 23:30 is after today's 21:00 and before tomorrow's 06:00, and 05:00
                    // is before today's 06:00, so both count as night while 12:00 does not. An
                    // evening at or before the morning leaves night false.
                    if (TrafficPrefs.prefs.getBoolean("traffic_night_status", true)) {
                        arr = TrafficPrefs.prefs.getString("traffic_night_evening", "21:00").split(":");
                        int hour1 = Integer.parseInt(arr[0]);
                        int minute1 = Integer.parseInt(arr[1]);
                        arr = TrafficPrefs.prefs.getString("traffic_night_morning", "06:00").split(":");
                        int hour2 = Integer.parseInt(arr[0]);
                        int minute2 = Integer.parseInt(arr[1]);
                        // 晚间开始时间晚于早晨结束时间
                        if (hour1 >= hour2 && (hour1 != hour2 || minute1 > minute2)) {
                            long today1 = DateUtil.setTimeOfDay(now, hour1, minute1);
                            long today2 = DateUtil.setTimeOfDay(now, hour2, minute2) + 24 * 60 * 60 * 1000;
                            if ((now > today1 && now < today2) || now < today2 - 24 * 60 * 60 * 1000) {
                                night = true;
                            }
                        }
                    }
                    // 统计2G 3G 4G网络下流量,对应字段记录网络类型
                    if (night) {
                        nightRxBytes += netRx;
                        nightTxBytes += netTx;
                    }

                    // "phone" is the telephony service; the radio type is mapped to 2, 3 or 4, and
                    // any type not listed, including unknown, counts as 2G.
                    TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService("phone");
                    int type = telephonyManager.getNetworkType();
                    switch(type){
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = 2;
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            type = 3;
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                            type = 4;
                            break;
                        default:
                            type = 2;
                            break;
                    }

                    // rx is added to the gprs local and tx to the wifi local of the matching
                    // generation; type 4 reaches default.
                    switch (type) {
                        case 2:
                            gprs2G += netRx;
                            wifi2G += netTx;
                            break;
                        case 3:
                            gprs3G += netRx;
                            wifi3G += netTx;
                            break;
                        default:
                            gprs4G += netRx;
                            wifi4G += netTx;
                            break;
                    }

                    // A negative day total resets the day totals and every per-generation value to
                    // 0 before saving.
                    if (rxBytes < 0 || txBytes < 0) {
                        rxBytes = 0;
                        txBytes = 0;
                        gprs2G = 0;
                        wifi2G = 0;
                        gprs3G = 0;
                        wifi3G = 0;
                        gprs4G = 0;
                        wifi4G = 0;
                    }
                    // 保存:TX/RX
                    TrafficStore.setGprsUsedDay(txBytes, rxBytes);
                    // Per-generation and night pairs are saved tx first and rx second, the same
                    // order in which they were read.
                    TrafficStore.setGprsUsedDay2(wifi2G, gprs2G);
                    TrafficStore.setGprsUsedDay3(wifi3G, gprs3G);
                    TrafficStore.setGprsUsedDay4(wifi4G, gprs4G);
                    TrafficStore.setGprsUsedDayNight(nightTxBytes, nightRxBytes);
                    // 月使用流量 = 原月使用流量 + 本次收发流量
                    long monthUsed = netTx + netRx
                            + TrafficStore.getTotalForMonthUsed();

                    // The month total grows only by this run's delta, so a delta zeroed on
                    // initialization adds nothing.
                    TrafficStore.setTotalForMonthUsed(monthUsed);
                    LogUtil.verbose(TrafficService.class.getSimpleName(), "set month:" + TrafficStore.getTotalForMonthUsed());
                    fileLogger.writeLog(TrafficService.class.getSimpleName(), "set month:" + TrafficStore.getTotalForMonthUsed());
                }
            }
            // A blank line separates runs in the log file.
            fileLogger.writeLog(TrafficService.class.getSimpleName(), "\n");
        }

        // The start date is reloaded from TrafficStore on each run, so the value onDateChanged
        // saved is the one compared below.
        loadStartDate();

        NetworkEntity networkEntity = new NetworkEntity();
        // 如果开始记录时间晚于当前时间,记录日期设为当天
        if (now < startRecordDate) {
            // A start date later than now means the clock moved back; the entity is dated today's
            // midnight instead.
            networkEntity.setDate(DateUtil.getTodayMidnight().getTime());
        } else {
            networkEntity.setDate(startRecordDate);
        }

        // Each generation value is tx + rx, and the entity value is the day total rxBytes +
        // txBytes.
        networkEntity.setData2g(wifi2G + gprs2G);
        networkEntity.setData3g(wifi3G + gprs3G);
        networkEntity.setData4g(wifi4G + gprs4G);
        networkEntity.setValue(rxBytes + txBytes);

        // 如果开始时间超过现时24，说明日期改变
        long time = now - startRecordDate;
        // More than 86400000 ms (24 h) after the start date means a new day. onDateChanged sets
        // dateChanged, so the entity is still saved at the end of this method under the old date,
        // and the day pairs are then zeroed for the new day.
        if (time > 86400000L) {
            this.onDateChanged(now);
            TrafficStore.setGprsUsedDay(0L, 0L);
            TrafficStore.setGprsUsedDay2(0L, 0L);
            TrafficStore.setGprsUsedDay3(0L, 0L);
            TrafficStore.setGprsUsedDay4(0L, 0L);
        } else if (time < 0) {// 时间倒退,手机时间改变了
            // The clock moved back, so today's stored entity is merged into this one and the sums
            // are split evenly into the day pairs. For example, 3000 here plus 1000 stored gives
            // 4000, saved as 2000/2000; onDateChanged then moves the start to today.
            long today = DateUtil.getTodayMidnight().getTime();
            NetworkEntity todayNetworkEntity = TrafficStore
                    .getNetworkEntity(today);
            if (todayNetworkEntity != null) {
                networkEntity.setValue(networkEntity.getValue()
                        + todayNetworkEntity.getValue());
                networkEntity.setData2g(networkEntity.getData2g() + todayNetworkEntity.getData2g());
                networkEntity.setData3g(networkEntity.getData3g() + todayNetworkEntity.getData3g());
                networkEntity.setData4g(networkEntity.getData4g() + todayNetworkEntity.getData4g());
            }
            TrafficStore.setGprsUsedDay(networkEntity.getValue() / 2, networkEntity.getValue() / 2);
            TrafficStore.setGprsUsedDay2(networkEntity.getData2g() / 2, networkEntity.getData2g() / 2);
            TrafficStore.setGprsUsedDay3(networkEntity.getData3g() / 2, networkEntity.getData3g() / 2);
            TrafficStore.setGprsUsedDay4(networkEntity.getData4g() / 2, networkEntity.getData4g() / 2);

            this.onDateChanged(now);
        } else {
            // The interval is recalculated only on a normal run with mobile connected and
            // monitoring on; otherwise the last stored interval stays.
            LogUtil.info(TrafficService.class.getSimpleName(), "onNormalChange()");
            /**
             * 正常改变
             */
            if (mobileConnected) {
                // 移动网络已连接且开启流量监控时,重新计算检测间隔
                if (TrafficPrefs.isTrafficStatusEnabled()) {
                    // Each limit gives a delay from the bytes left: more than 10 MB left waits 60
                    // s, under 1 MB waits 30 s, and otherwise the delay is 1000 × (MB × 3 + 30)
                    // ms, so 5 MB left gives 45 s. A crossed limit waits 60 s.
                    int dayInterval = TrafficStore.getInterval();
                    this.updateDayQuota();

                    // The day check needs the setting on and a positive quota; otherwise
                    // dayInterval keeps the stored interval.
                    if (TrafficPrefs.isDayWarnEnabled() && dayQuota > 0L) {// 如果打开日检查
                        // 计算距限额还剩余多少值(b)
                        long leftDayUsage = dayQuota
                                - rxBytes - txBytes;
                        long timeout = 0L;
                        if (leftDayUsage < 0) {// 已经超过
                            // The day over-limit dialog shows once per day, because onDateChanged
                            // clears this flag.
                            if (!TrafficStore.prefs.getBoolean(
                                    "traffic_day_warn_over", false)) {// 如果没检查超
                                TrafficStore.setDayWarnOver(true);
                                this.showWarnDialog(2, 0).show();
                            }
                            timeout = 60000L;// 1分种
                        } else {// 没超过日限额
                            // 剩余流量(mb)
                            long leftDayUsageInMb = leftDayUsage / 1024 / 1024;

                            // The MB division truncates, so 1.9 MB left counts as 1 MB, giving 33
                            // s.
                            if (leftDayUsageInMb > 10) {// 剩大于10 MB
                                timeout = 60000L;
                            } else if (leftDayUsageInMb < 1) {// 小于1MB
                                timeout = 30000L;
                            } else {
                                timeout = 1000 * (leftDayUsageInMb * 3 + 30);
                            }
                        }
                        dayInterval = (int) timeout;
                    }

                    int monthInterval = TrafficStore.getInterval();
                    long monthLimit = TrafficPrefs.getMonthTotal();
                    int monthWarningPercent = TrafficPrefs
                            .getMonthWarnPercent();

                    if (TrafficPrefs.isMonthWarnEnabled()
                            && monthLimit > 0) {// 如果打开月检查
                        // 还剩余多少月单位值(b)
                        long leftMonUsage = monthLimit
                                - TrafficStore.getTotalForMonthUsed();
                        long timeout = 0L;

                        // Past the full limit: -1 makes checkMonthWarn show the over-limit dialog
                        // once per month, and the next check comes in 60 s.
                        if (leftMonUsage < 0) {// 已经超限
                            checkMonthWarn(-1);
                            timeout = 60000L;
                        } else {
                            long leftUsage = monthLimit
                                    * (100 - monthWarningPercent) / 100;
                            // 还剩多少超限警戒单位值（b）
                            leftUsage -= TrafficStore
                                    .getTotalForMonthUsed();
                            // The warning line lies at (100 - percent)% of the limit minus the
                            // month total. Below zero the line is passed, so checkMonthWarn shows
                            // the warning once, and the delay uses the bytes left to the full
                            // limit. Otherwise, with a percent from 0 to 100, leftUsage is never
                            // above leftMonUsage and replaces it.
                            if (leftUsage < 0) {// 超过警戒线
                                checkMonthWarn(monthWarningPercent);
                            } else if (leftMonUsage >= leftUsage)
                            // 还剩多少警戒单位值（b）
                            {
                                leftMonUsage = leftUsage;
                            }

                            // 转MB
                            long leftMonUsageInMB = leftMonUsage / 1024 / 1024;

                            // Example: limit 1024 MB, percent 80 and 200 MB used give 214748364 -
                            // 209715200 = 5033164 bytes, which truncates to 4 MB, so the delay is
                            // 1000 × (4 × 3 + 30) = 42 s.
                            if (leftMonUsageInMB > 10) {
                                timeout = 60000L;
                            } else if (leftMonUsageInMB < 1) {
                                timeout = 30000L;
                            } else {
                                timeout = 1000 * (leftMonUsageInMB * 3 + 30);
                            }
                        }
                        monthInterval = (int) timeout;
                    }

                    // The shorter delay wins; day 45 s and month 60 s stores 45 s for the next
                    // reschedule. With neither check on, both equal the stored interval and
                    // nothing changes.
                    if (dayInterval < monthInterval) {
                        TrafficStore.setInterval(dayInterval);
                    } else {
                        TrafficStore.setInterval(monthInterval);
                    }
                }
            }
        }

        // dateChanged is set by onDateChanged or the shutdown handler. Entities dated after it are
        // deleted, this one is saved, and a run is scheduled in 3 s.
        if (dateChanged) {
            dateChanged = false;
            TrafficStore.deleteNetworkEntitiesAfter(networkEntity.getDate());
            LogUtil.info(TrafficService.class.getSimpleName(),
                    "保存：" + DateUtil.formatDate(networkEntity.getDate())
                            + " " + "流量=" + networkEntity.getValue());

            TrafficStore.saveNetworkEntity(networkEntity);
            // The in-memory day totals start again from 0; while monitoring is on, the next run
            // reloads them from the day pair, which a rollover has already zeroed.
            rxBytes = 0;
            txBytes = 0;
            Handler h = handler;
            if (h != null) {
                h.postDelayed(trafficRunnable, 3000L);
            }
        }
    }

    /**
     * 保存应用流量
     */
    final void saveAppTraffic2() {
        // Adds each app's figures from getAppTrafficInfos to the month table, subtracts apps
        // listed as free traffic from the day totals, and finally clears gprsPrefs. With no app
        // figures it returns before clearing anything.
        LogUtil.info(TrafficService.class.getSimpleName(), "saveAppTraffic()");
        List<FreeTrafficEntity> freeTrafficEntityList = TrafficStore.getFreeTrafficEntities();
        // Package names from the free-traffic entries; such an app still gets its month figures,
        // but its bytes are taken off rxBytes and txBytes.
        List<String> hasFreePackage = new ArrayList<String>();

        if (freeTrafficEntityList != null && freeTrafficEntityList.size() > 0) {
            for (FreeTrafficEntity freeTrafficEntity : freeTrafficEntityList) {
                hasFreePackage.add(freeTrafficEntity.getPackageName());
            }
        }

        Map<String, TrafficAppEntry> appInfos = trafficDb.getAppTrafficInfos();
        if (appInfos.size() == 0) {
            return;
        }

        // Each existing month row whose package has figures gets tx and rx added and is updated.
        // That package is then removed from the map, so the next loop only sees packages that have
        // no row yet.
        List<AppTrafficMonthEntity> monthEntities = trafficDb.getMonthEntities();
        if (monthEntities != null && monthEntities.size() > 0) {
            for (AppTrafficMonthEntity monthEntity : monthEntities) {
                TrafficAppEntry info = appInfos.get(monthEntity.getPackageName());
                if (info != null) {
                    appInfos.remove(info.packageName);
                    if (hasFreePackage.contains(info.packageName)) {
                        txBytes -= info.txBytes;
                        rxBytes -= info.rxBytes;
                    }
                    monthEntity.setUid(info.uid);
                    monthEntity.setPackageName(info.packageName);
                    monthEntity.setTx(monthEntity.getTx() + info.txBytes);
                    monthEntity.setRx(monthEntity.getRx() + info.rxBytes);
                    trafficDb.updateMonthEntity(monthEntity);
                }
            }
        }

        if (appInfos.size() > 0) {
            for (TrafficAppEntry info : appInfos.values()) {
                if (hasFreePackage.contains(info.packageName)) {
                    txBytes -= info.txBytes;
                    rxBytes -= info.rxBytes;
                }
                // New rows start from the fresh entity's tx and rx plus the app's figures.
                AppTrafficMonthEntity monthEntity = new AppTrafficMonthEntity();
                monthEntity.setPackageName(info.packageName);
                monthEntity.setUid(info.uid);
                monthEntity.setRx(monthEntity.getRx() + info.rxBytes);
                monthEntity.setTx(monthEntity.getTx() + info.txBytes);
                trafficDb.saveMonthEntity(monthEntity);
            }
        }

        // Clearing gprsPrefs empties the per-app month pairs that calcAppTraffic2 adds to, so
        // after folding into the table they start again from 0/0.
        trafficDb.gprsPrefs.clear();
    }

    /**
     * 网络改变
     */
    protected final synchronized void onTrafficChange() {
        // The TrafficManager is obtained here if not yet set, because its context is used for the
        // Wi-Fi and connectivity lookups below.
        if (networkMonitor == null) {
            networkMonitor = TrafficManager
                    .getInstance(this);
        }
        /**
         * 流量监控开启时处理
         */
        if (TrafficPrefs.isTrafficStatusEnabled()) {
            LogUtil.info(TrafficService.class.getSimpleName(), "onTrafficChange");

            // state stays -1 unless the device is on Wi-Fi and the current SSID is found in the
            // scan results. It then becomes 1 for WEP, 2 for PSK, 3 for EAP and 0 for none of
            // these, checked in that order on the lowercased capabilities string.
            if (NetworkUtils.isNetworkAvailable(this)) {
                boolean isConnected = false;
                int state = -1;
                WifiSnapshot snapshot = new WifiSnapshot(networkMonitor.context);
                ConnectivityManager cm = (ConnectivityManager) networkMonitor.context.getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo[] info = cm.getAllNetworkInfo();
                    if (info != null) {
                        // Wi-Fi counts as connected only if an entry with type name WIFI reports
                        // isConnected.
                        for (int i = 0; i < info.length; i++) {
                            if (info[i].getTypeName().equals("WIFI")
                                    && info[i].isConnected()) {
                                isConnected = true;
                                break;
                            }
                        }
                    }
                }
                if (isConnected) {
                    snapshot.connectionInfo = snapshot.wifiManager
                            .getConnectionInfo();// 获取WifiInfo
                    WifiInfo info = snapshot.connectionInfo;
                    LogUtil.debug("TrafficSecure", info.getSSID() + " " + info.getBSSID());
                    // startScan only requests a scan; getScanResults returns the latest results
                    // available, which can predate this request.
                    snapshot.wifiManager.startScan();// 扫描接入点
                    // 获取扫描结果
                    snapshot.scanResults = snapshot.wifiManager.getScanResults();
                    snapshot.configuredNetworks = snapshot.wifiManager.getConfiguredNetworks();
                    List<ScanResult> scanResults = snapshot.scanResults;

                    if (scanResults != null && scanResults.size() != 0) {
                        // getSSID wraps a UTF-8 SSID in double quotes; dropping the first and last
                        // characters gives the bare name to compare with ScanResult.SSID.
                        String curSSID = info.getSSID().substring(1, info.getSSID().length() - 1);
                        ScanResult scanResult;
                        // The labelled block yields a match or null: break result leaves with the
                        // match, and finishing the loop without one sets null.
                        result:
                        {
                            for (ScanResult result : scanResults) {
                                // 分析扫描结果
                                LogUtil.debug("TrafficSecure", result.SSID);
                                if (result.SSID.equals(curSSID)) {
                                    scanResult = result;
                                    break result;
                                }
                            }
                            scanResult = null;
                        }
                        if (scanResult != null) {// 如果当前wifi是扫描结果一个接入点
                            String capabilities =  scanResult.capabilities.toLowerCase();
                            if (capabilities.contains("wep")) {// WEP加密
                                state = 1;
                            } else if (capabilities.contains("psk")) {// PSK加密
                                state = 2;
                            } else if (capabilities.contains("eap")) {// EAP加密
                                state = 3;
                            } else {
                                state = 0;        // 无加密
                            }
                        }
                    }
                }
                LogUtil.info(TrafficService.class.getSimpleName(), "connection state:" + state);

                // The open-network dialog needs all three: state 0, a successful ping run through
                // su within 20 s, and the Wi-Fi check setting enabled. The ping and the dialog run
                // on the service's worker thread, as the traffic checks do, so the broadcast does
                // not wait for the ping.
                Handler worker = handler;
                if (state == 0 && worker != null) {
                    worker.post(new Runnable() {
                        @Override
                        public void run() {
                            if (RootShell.getInstance(TrafficService.this)
                                    .runSu("ping -c 4 m.baidu.com", null, 20000)
                                    && TrafficPrefs.isWifiCheckEnabled()) {
                                // Shows the dialog at most once per second, or again at once if
                                // the clock moved back.
                                if (System.currentTimeMillis() - lastWifiWarnTime >= 1000
                                        || System.currentTimeMillis() - lastWifiWarnTime <= 0) {
                                    lastWifiWarnTime = System.currentTimeMillis();
                                    showWarnDialog(3, 0).show();
                                }
                            }
                        }
                    });
                }
            }

            // trafficDb is created if missing, then a traffic run is posted at once so the new
            // connection state is counted; this happens whether or not a network is available.
            if (trafficDb == null) {
                trafficDb = TrafficRecordManager
                        .getInstance(this);
            }
            Handler h = handler;
            if (h != null) {
                h.post(trafficRunnable);
            }
        }
    }

    /**
     * 更新连接状态
     */
    final synchronized void updateConnectionState() {
        // 判断用户是否打开了蜂窝网络
        lastMobileConnected = mobileConnected;
        // lastMobileConnected keeps the previous value so callers can detect a change.
        // mobileConnected becomes true only when the mobile network reports connected and the
        // active network is available and of mobile type; with Wi-Fi active it is false even if
        // mobile data is also up.
        boolean haveMobile = false;
        // 是否连接了蜂窝网络
        if (this != null) {
            NetworkInfo info = ((ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                haveMobile = info.isConnected();
            }
        }

        if (haveMobile) {
            // 是否接入移动网络
            if (this != null) {
                NetworkInfo info = ((ConnectivityManager) this.getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    this.mobileConnected = (info.getType() == ConnectivityManager.TYPE_MOBILE);
                } else {
                    this.mobileConnected = false;
                }
            } else {
                mobileConnected = false;
            }
        } else {
            mobileConnected = false;
        }
    }

    /**
     * 显示警告弹窗
     *
     * @param type     类型(0:月流量警戒,1:月流量超限,2:日流量超限,3:wifi)
     * @param leftSize 剩余流量
     * @return 警告弹窗
     */
    private DialogFactory showWarnDialog(int type, final int leftSize) {
        // Only one warning dialog is kept; a new one replaces the one on screen.
        if (dialog != null) {// 如果已经打开了一个dialog,取消
            dialog.dismiss();
        }

        switch (type) {
            case 0:
            case 1:
            case 2:
                // Types 0 to 2 share one layout, in which the left button turns mobile data off
                // and the middle button only closes the dialog.
                dialog = new DialogFactory(this, R.string.cmcc_warm);
                dialog.setButtonText(R.id.btn_left, R.string.traffic_mobile_close_btn);
                dialog.setButtonText(R.id.btn_middle, R.string.traffic_mobile_btn);
                if (type == 0) {
                    dialog.setMsg(String.format(this.getString(R.string.traffic_warn_dialog_month), leftSize));
                } else if (type == 1) {
                    dialog.setMsg(this.getString(R.string.traffic_warn_dialog_month1));
                } else {
                    dialog.setMsg(this.getString(R.string.traffic_warn_dialog_day));
                }
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                Context context = TrafficService.this;
                                if (context != null) {
                                    try {
                                        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                        // setMobileDataEnabled is looked up by reflection on the
                                        // ConnectivityManager; if the call fails, the exception is
                                        // logged and the dialog still closes.
                                        Method m = conn.getClass().getMethod("setMobileDataEnabled", boolean.class);
                                        m.invoke(conn, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtil.error("移动数据设置错误: " + e.toString());
                                    }
                                }

                            // The btn_left case has no break and falls through, so both buttons
                            // dismiss the dialog.
                            default:
                                dialog.dismiss();
                        }
                    }
                };
                dialog.setButtonOnClickListener(R.id.btn_left, listener);
                dialog.setButtonOnClickListener(R.id.btn_middle, listener);
                break;
            case 3:
                // The Wi-Fi warning's left button turns Wi-Fi off and then falls through to
                // dismiss, like the middle button.
                dialog = new DialogFactory(this, R.string.cmcc_warm);
                dialog.setMsg(this.getString(R.string.traffic_warn_wifi));
                dialog.setButtonText(R.id.btn_left, R.string.traffic_wifi_close_btn);
                dialog.setButtonText(R.id.btn_middle, R.string.traffic_mobile_btn);
                listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                Context context = TrafficService.this;
                                if (context != null) {
                                    try {
                                        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                                        wifimanager.setWifiEnabled(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtil.error("Wifi 设置错误: " + e.toString());
                                    }
                                }
                            default:
                                dialog.dismiss();
                        }
                    }
                };

                dialog.setButtonOnClickListener(R.id.btn_left, listener);
                dialog.setButtonOnClickListener(R.id.btn_middle, listener);
                break;
        }
        // TYPE_SYSTEM_ALERT lets the dialog window appear from the service without an activity;
        // the dialog is returned unshown, and callers call show().
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        return dialog;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent that is null or has no action skips every branch and goes straight to the
        // superclass.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            /**
             * 监听流量校准短信
             */
            if (action.equals("traffic_adjust_sms_listener_register_action")) {
                // Only one listener runs at a time; the 3-minute message 2 ends it if no adjust
                // SMS updates the traffic first.
                if (smsListener == null) {
                    smsListener = new TrafficSmsEvent(this, intent.getStringExtra("number"));
                    EventBus.getInstance().register(smsListener);
                    messageHandler.sendEmptyMessageDelayed(2, 3 * 60 * 1000);
                }
                /**
                 * 解除监听
                 */
            } else if (action.equals("traffic_adjust_sms_listener_unregister_action")) {
                // A manual stop cancels the pending timeout and shows the same failure toast as
                // the timeout.
                if (smsListener != null) {
                    EventBus.getInstance().unregister(smsListener);
                    smsListener = null;
                    messageHandler.removeMessages(2);
                    SimInfoConstants.debugFlag = false;
                    Toast.makeText(this, R.string.traffic_adjust_failed, Toast.LENGTH_LONG).show();
                }

                /**
                 * 注册广播
                 */
            } else if (action.equals("regist_action")) {
                // The null check prevents a second registration; ACTION_BATTERY_CHANGED is sticky,
                // so the receiver gets the current battery state right away.
                if (powerReceiver == null) {
                    powerReceiver = new FlashRingActivity.PowerStateReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    this.registerReceiver(powerReceiver, filter);
                }

                /**
                 * 取消注册广播
                 */
            } else if (action.equals("unregist_action")) {
                if (powerReceiver != null) {
                    this.unregisterReceiver(powerReceiver);
                    powerReceiver = null;
                }

                /**
                 * 激活activity
                 */
            } else if (action.equals("traffic_activity_in_action")) {
                // 恢复高频检测
                if (handler != null && trafficRunnable != null) {
                    // With a running loop, the delay drops to 30 s and a run happens now; without
                    // one, startRecord starts a new worker thread.
                    activeDelay = 30 * 1000;
                    handler.removeCallbacks(trafficRunnable);
                    handler.post(trafficRunnable);
                } else {
                    startRecord();
                }

                /**
                 * 取消激活activity
                 */
            } else if (action.equals("traffic_activity_out_action")) {
                // -1 returns the loop to the stored interval from the next reschedule on.
                activeDelay = -1;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
