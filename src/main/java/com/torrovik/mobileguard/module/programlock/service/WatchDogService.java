package com.torrovik.mobileguard.module.programlock.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;

import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CallbackDispatcher;
import unnamed.FileInfo;
import unnamed.GameAccDao;
import unnamed.LogUtil;
import unnamed.ProLockPrefs;
import unnamed.ProgramLockDao;
import unnamed.RamCleanCallback;
import unnamed.ReceiverHandler;
import unnamed.ReceiverManager;
import unnamed.ReceiverManagerHolder;
import unnamed.RunningAppScanCallback;
import unnamed.WatchDogHandler;
import unnamed.WatchDogReceiver;
import unnamed.WatchDogScreenOffReceiver;

/**
 * A polling alternative to the accessibility service. onHandleIntent loops while running is true,
 * reads the top task, and then waits or sleeps.
 */
public class WatchDogService extends IntentService {

    private String currentPackage;
    private String lastHandledPackage;
    private boolean initialized = false;
    private boolean gameAccelerateInitialized = false;
    private ActivityManager activityManager;
    private HashSet<String> homePackages;
    private List<String> recentPackages;
    private HashSet<String> lockedPackages;
    private HashSet<String> dismissedPackages;
    private Intent lockIntent;
    private ProgramLockDao lockManager;
    private GameAccDao appListProvider;
    private ReceiverManager listenerRegistry;
    private ReceiverHandler onAppChangedListener;
    private ReceiverHandler onAppClosedListener;
    private AppSettings accelerateHelper;
    private boolean running;
    /**
     * Used to park the polling loop when there is nothing to watch. getMonitor exposes it so other
     * code can notify it.
     */
    private final Object monitor = new Object();

    public static Object getMonitor(WatchDogService tmpService) {
        return tmpService.monitor;
    }

    /** 存放已经加速过的packages, 以免重复加速 */
    private HashSet<String> checkedPackages = new HashSet<String>();
    private String[] extraPackages = null;
    /**
     * Filled by the scan callbacks and read by scanRunningApps when cleaning.
     */
    private List<FileInfo> runningProcesses = new ArrayList<FileInfo>();

    public static List getRunningProcesses(WatchDogService tmpService) {
        return tmpService.runningProcesses;
    }

    public WatchDogService() {
        super(WatchDogService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this loop on its single worker thread, and later intents queue behind
        // it. onStartCommand runs on the main thread, so changes it makes to running still end the
        // loop.
        while (running) {
            // getRunningTasks(1) returns only the front task, so index 0 is the package in use.
            currentPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            // Skipped until initGameAccelerate has run, because that is what sets
            // lastHandledPackage and recentPackages.
            if (gameAccelerateInitialized) {
                // Pruning runs only when the front package changed since the last pass.
                if (!lastHandledPackage.equals(currentPackage) && checkedPackages.size() != 0) {
                    LogUtil.info("alex", "--cleanset---" + checkedPackages.size());

                    HashSet<String> cleanset = new HashSet<String>();

                    if (extraPackages != null) {
                        cleanset.addAll(Arrays.asList(extraPackages));
                    }

                    // Integer.MAX_VALUE asks for every task. The top-activity package of each task
                    // counts as still running.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
                    for (int i = 0; i < runningTasks.size(); i++) {
                        ActivityManager.RunningTaskInfo item = runningTasks.get(i);
                        cleanset.add(item.topActivity.getPackageName());
                    }

                    Iterator<String> it = checkedPackages.iterator();

                    while (it.hasNext()) {
                        if (!cleanset.contains(it.next())) {
                            it.remove();
                        }
                    }
                }

                if (recentPackages.contains(currentPackage)) {
                    boolean checked = false;
                    if (checkedPackages.size() != 0 && checkedPackages.contains(currentPackage)) {
                        checked = true;
                    }

                    if (!lastHandledPackage.equals(currentPackage) && !checked) {
                        // Set before the scan starts because the scan results are handled against
                        // it.
                        lastHandledPackage = currentPackage;

                        CallbackDispatcher.instance.subscribe(new RunningAppScanCallback() {

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                            }

                            @Override
                            public void onRAMFinished() {
                                // handler is the WatchDogHandler created in initGameAccelerate.
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onRAMProgress(FileInfo process) {
                                runningProcesses.add(process);
                            }

                            @Override
                            public void onStart() {
                                runningProcesses.clear();
                                Intent intent = new Intent(WatchDogService.this, CommonService.class);
                                intent.setAction("toast_start");
                                startService(intent);
                            }
                        });
                        // Marked right away so later polling passes do not start a second scan for
                        // the same visit.
                        checkedPackages.add(currentPackage);

                    }
                }

                // 记录现在正在使用的程序
                lastHandledPackage = currentPackage;

            }

            // The lock check runs only after initProLock has set up the sets and lockIntent.
            if (initialized) {
                // 如果当前正在使用的程序是home界面， dismissed packages可以全部清除，这样第一次进入就会进行验证
                if (homePackages.contains(currentPackage)) {
                    dismissedPackages.clear();
                }

                if (lockedPackages.contains(currentPackage) && !dismissedPackages.contains(currentPackage)) {

                    lockIntent.putExtra("packname", currentPackage);
                    // Unless the package is dismissed, this repeats on every pass while the locked
                    // app stays in front.
                    startActivity(lockIntent);
                }

                try {
                    // With nothing locked and no recent packages, the thread waits until someone
                    // notifies monitor. Otherwise it polls every 1500 ms.
                    if (lockedPackages.isEmpty() && recentPackages.isEmpty()) {
                        synchronized (monitor) {
                            monitor.wait();
                        }
                    } else {
                        Thread.sleep(1500);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends this wait or sleep; the loop keeps going.
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            listenerRegistry.unregister(onAppChangedListener);
            listenerRegistry.removePending(onAppClosedListener);
            ProLockPrefs.setAccessibilityServiceStatus(false);
        }
    }

    public static void startWatchDog(Context context) {
        Intent intent = new Intent(context, WatchDogService.class);
        intent.setAction("com.torrovik.mobileguard.module.programlock.service.action.start_watch_dog");
        context.startService(intent);
    }

    public static void startGameAccelerateInit(Context context) {
        Intent intent = new Intent(context, WatchDogService.class);
        intent.setAction("com.torrovik.mobileguard.module.programlock.service.action.init_game_accelerate");
        context.startService(intent);
    }

    public static void startProLockInit(Context context) {
        Intent intent = new Intent(context, WatchDogService.class);
        intent.setAction("com.torrovik.mobileguard.module.programlock.service.action.init_pro_lock");
        context.startService(intent);
    }

    /**
     * Every action, not only start_watch_dog, is passed to super, which queues it for
     * onHandleIntent. So an init action alone is enough to start the loop once running is true.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.torrovik.mobileguard.module.programlock.service.action.init_pro_lock")) {
                initProLock();
            }

            else if (action.equals("com.torrovik.mobileguard.module.programlock.service.action.init_game_accelerate")) {
                initGameAccelerate();
            }

            else if (action.equals("com.torrovik.mobileguard.module.programlock.service.action.start_watch_dog")) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    initProLock();
                    initGameAccelerate();
                } else {
                    // Above API 10, start_watch_dog ends the loop instead of starting it.
                    running = false;
                }
            }

            else if (action.equals("com.torrovik.mobileguard.module.programlock.service.action.stop_watch_dog")) {
                running = false;
            }
        }

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Runs at most once because of the initialized guard. It also sets running so the queued
     * intent enters the loop.
     */
    private void initProLock() {
        if (!initialized) {
            running = true;
            lockManager = ProgramLockDao.getInstance(getApplicationContext());
            lockedPackages = lockManager.getLockedPackageNames();
            listenerRegistry = ReceiverManagerHolder.getInstance();
            onAppChangedListener = new WatchDogReceiver(this);
            onAppClosedListener = new WatchDogScreenOffReceiver(this);
            listenerRegistry.register(onAppChangedListener);

            dismissedPackages = new HashSet<String>();
            homePackages = new HashSet<String>();
           
            prepareLockIntent();
            loadHomePackages();
            ProLockPrefs.setAccessibilityServiceStatus(true);
            ensureActivityManager();
            // Set last, since the loop's lock check depends on it.
            initialized = true;
        }
    }

    public static ProgramLockDao getLockManager(WatchDogService tmpService) {
        return tmpService.lockManager;
    }

    public static GameAccDao getAppListProvider(WatchDogService tmpService) {
        return tmpService.appListProvider;
    }

    public static String getLastHandledPackage(WatchDogService tmpService) {
        return tmpService.lastHandledPackage;
    }

    public static HashSet setLockedPackages(WatchDogService tmpService, HashSet p) {
        tmpService.lockedPackages = p;
        return tmpService.lockedPackages;
    }

    /**
     * Cleans the processes collected by the last scan, pausing 0 to 99 ms for each one.
     */
    public static void scanRunningApps(final WatchDogService tmpService) {
        CallbackDispatcher.instance.subscribe(new RamCleanCallback() {

            @Override
            public void onRAMProgress(FileInfo process) {
                try {

                    Thread.sleep((int) (100 * Math.random()));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRAMFinished() {
                    Intent intent = new Intent(tmpService, CommonService.class);
                    intent.setAction("toast");
                    tmpService.startService(intent);

            }

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public List getRunningApps() {
                return getRunningProcesses(tmpService);
            }

        });
    }

    public static void refreshLockIntent(WatchDogService tmpService) {
        tmpService.prepareLockIntent();
    }

    private void prepareLockIntent() {
        int type = ProLockPrefs.getUnlockStyle();
        switch (type) {
        case 18:
            lockIntent = new Intent(getApplicationContext(), PrivacyPicOpenActivity.class);
            break;
        case 33:
            lockIntent = new Intent(getApplicationContext(), ProLockTextLoginActivity.class);
            break;
        default:
            lockIntent = new Intent(getApplicationContext(), ProLockTextLoginActivity.class);
            break;
        }
        lockIntent.putExtra("toClass", WatchDogService.class.getSimpleName());
        lockIntent.putExtra("module", "program_lock_module");
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    }

    private void loadHomePackages() {
        PackageManager manager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo each : resolveInfos) {
            homePackages.add(each.activityInfo.packageName);
        }
    }

    public static HashSet getDismissedPackages(WatchDogService tmpService) {
        return tmpService.dismissedPackages;
    }

    /**
     * Replaces the list rather than merging into it. The loop reads recentPackages only through
     * this field.
     */
    public static List setRecentPackages(WatchDogService tmpService, List recentPackages) {
        tmpService.recentPackages = recentPackages;
        return tmpService.recentPackages;
    }

    /**
     * Runs at most once because of the gameAccelerateInitialized guard.
     */
    private void initGameAccelerate() {
        if (!gameAccelerateInitialized) {
            running = true;
            appListProvider = GameAccDao.getInstance(this);
            accelerateHelper = AppSettings.getInstance(this);
            handler = new WatchDogHandler(this);
            // Read once here, unlike the accessibility service, which re-queries on every event.
            // setRecentPackages updates it.
            recentPackages = appListProvider.queryPackageNames();

            ensureActivityManager();

            gameAccelerateInitialized = true;
            // Starting from an empty string makes the first polled package count as a change.
            lastHandledPackage = "";
        }
    }

    WatchDogHandler handler;

    /**
     * Shared by both init paths and created only once.
     */
    private void ensureActivityManager() {
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
    }

}
