/*
 * Accessibility service that watches window changes to show a lock screen over locked apps and to
 * start a memory clean. For each event it takes the event's package. If that package is in
 * GameAccDao's list and has not been handled during its current run, it subscribes a scan that
 * collects running processes; handler message 0 then drops the front package's entries and
 * subscribes a clean that starts CommonService with a toast action when it finishes.
 * Independently, a package in lockedPackages and not in dismissedPackages gets lockIntent started,
 * either at once or, after a verified password, through a delayed message 1. onServiceConnected
 * builds all state first, and static helpers let other classes read or replace the service's sets
 * and rebuild lockIntent.
 */
package com.torrovik.mobileguard.module.programlock.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;

import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AppManager;
import unnamed.CallbackDispatcher;
import unnamed.FileInfo;
import unnamed.GameAccDao;
import unnamed.LogUtil;
import unnamed.ProLockPrefs;
import unnamed.ProLockState;
import unnamed.ProgramLockDao;
import unnamed.RamCleanCallback;
import unnamed.ReceiverHandler;
import unnamed.ReceiverManager;
import unnamed.ReceiverManagerHolder;
import unnamed.RunningAppItem;
import unnamed.RunningAppScanCallback;
import unnamed.RunningProcessUtils;
import unnamed.ActivityChangedReceiver;
import unnamed.ScreenOffClearReceiver;

public class ActivityChangedAccessibilityService extends AccessibilityService {

    /**
     * Packages that resolve the home intent; seeing one in front clears dismissedPackages.
     */
    private HashSet<String> homePackages;
    /**
     * Front package from the previous event; it starts empty, so the first event counts as a
     * change.
     */
    String lastPackage = "";
    /**
     * Re-read on every event; only these packages trigger a scan and clean.
     */
    private List<String> recentPackages;
    /**
     * When not null, these are counted as live in cleanCheckedPackages, so their entries stay in
     * checkedPackages.
     */
    String[] extraPackages = null;
    /**
     * Emptied in the scan's onStart, filled in onRAMProgress, pruned by message 0 and then handed
     * to the clean through getRunningApps.
     */
    List<FileInfo> runningProcesses = new ArrayList<FileInfo>();
    /**
     * Built by prepareLockIntent; its packname extra is overwritten for each locked package.
     */
    Intent lockIntent;
    /**
     * Packages that are not locked again until a home package is seen; other classes reach it
     * through getDismissedPackages.
     */
    private HashSet<String> dismissedPackages;
    private HashSet<String> lockedPackages;
    private ProgramLockDao lockManager;
    private GameAccDao appListProvider;
    private ReceiverManager listenerRegistry;
    private ReceiverHandler onAppChangedListener;
    private ReceiverHandler onAppClosedListener;
    /**
     * Packages already cleaned during their current run; cleanCheckedPackages drops those whose
     * process has gone, so a restarted app is cleaned again.
     */
    private HashSet<String> checkedPackages = new HashSet<String>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the service. Message
     * 0 runs the clean and message 1 shows the delayed lock screen.
     */
    Handler handler=new Handler(){
         public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 0:
                // Every scanned entry is examined. Entries of the package now in front are
                // dropped so the clean leaves it alone.
                Iterator<FileInfo> it = runningProcesses.iterator();
                while (it.hasNext()) {
                    // Each entry is cast to RunningAppItem to read packageName, so a scanned entry
                    // of any other type throws here.
                    RunningAppItem item = (RunningAppItem) it.next();
                    if(item.packageName.equals(lastPackage))
                        it.remove();
                }
                CallbackDispatcher.instance.subscribe(new RamCleanCallback() {

                    @Override
                    public void onRAMProgress(FileInfo currProcess) {
                        try {
                            // Pauses 0 to 99 ms per process, because (int) truncates 100 *
                            // Math.random(), which lies in [0, 100).
                            Thread.sleep((int) (100 * Math.random()));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onRAMFinished() {
                        Intent intent = new Intent(ActivityChangedAccessibilityService.this,
                                CommonService.class);
                        intent.setAction("toast");
                        startService(intent);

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
                        // The clean works on the pruned list, so the front app is not in it.
                        return runningProcesses;
                    }
                   
                });
                break;
            case 1:
                // Starts the lock screen saved with the delay and then clears pendingPackage, so
                // later events no longer match it.
                startActivity(lockIntent);
                pendingPackage = "";
                break;
                 default:
                     break;
            }
        
            
        };
    };
    /**
     * Package whose delayed lock is waiting; it starts null and is set to empty when nothing is
     * waiting.
     */
    String pendingPackage;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        String currentPackage = event.getPackageName().toString();
        LogUtil.error("stack top package Name:" + currentPackage);
        // Re-read on each event, so changes to the list take effect on the next window change.
        recentPackages = appListProvider.queryPackageNames();
        // Pruning, which walks the running processes, runs only when the front package changes.
        if (!lastPackage.equals(currentPackage)) {
            cleanCheckedPackages();
        }
        if (recentPackages.contains(currentPackage)) {
            boolean checked = false;
            // A package already in checkedPackages is skipped. For example, with A then B then A
            // again while A keeps running, A is cleaned only once.
            if (checkedPackages.size() != 0 && checkedPackages.contains(currentPackage)) {
                checked = true;
            }
            if (!lastPackage.equals(currentPackage) && !checked) {
                lastPackage = currentPackage;
                CallbackDispatcher.instance.subscribe(new RunningAppScanCallback() {
                   
                    @Override
                    public void onRAMFinished() {
                        // The pruning and the clean run in the handler, not inside the scan
                        // callback.
                        handler.sendEmptyMessage(0);

                    }
                    @Override
                    public void onRAMProgress(FileInfo currProcess) {
                        runningProcesses.add(currProcess);
                    }

                    @Override
                    public void onStart() {
                        // Drops entries from the previous scan before new ones arrive.
                        runningProcesses.clear();
                        Intent intent = new Intent(ActivityChangedAccessibilityService.this,
                                CommonService.class);
                        intent.setAction("toast_start");
                        startService(intent);

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    
                });
                // Marked so later events for this package skip the clean until its process ends.
                checkedPackages.add(currentPackage);

            }
        }
        // 记录现在正在使用的程序
        lastPackage = currentPackage;
        // 如果当前正在使用的程序是home界面， dismissed packages可以全部清除，这样第一次进入就会进行验证
        if (homePackages.contains(currentPackage)) {
            dismissedPackages.clear();
        }
        // After a verified password, moving to any package other than the pending one cancels the
        // delayed lock and forgets the pending package.
        if (ProLockState.passwordVerified) {
            if (!currentPackage.equals(pendingPackage)) {
            	handler.removeMessages(1);
                pendingPackage = "";
            }
        }
        if (lockedPackages.contains(currentPackage) && !dismissedPackages.contains(currentPackage)) {
            // The shared lockIntent is reused, so this replaces the package named by any earlier
            // event.
            lockIntent.putExtra("packname", currentPackage);
            // 当已解锁的程序又进行切换，保证应用锁弹窗不错位，加入定时方案
            if (ProLockState.passwordVerified) {
                // The delay is 2000 ms, except for one named package, which gets 3000 ms.
                int delay = 2000;
                if (currentPackage.equalsIgnoreCase("com.ximalaya.ting.android")) {
                    delay = 3000;
                }
                
                handler.sendEmptyMessageDelayed(1, delay);
                pendingPackage = currentPackage;
            } else {
                // Without a verified password the lock screen starts at once.
                startActivity(lockIntent);
            }
        }
    }

    /**
     * 将以前出现过的应用，但现在已经结束掉的从checkedPackages中去除, 使得如果用户快速切换的话，每个使用过的软件都会进行一次清理
     */
    private void cleanCheckedPackages() {
        // Nothing is done when no package is tracked. Otherwise cleanset collects extraPackages
        // and the package of every running process, and any tracked package missing from it is
        // removed.
        if (checkedPackages.size() != 0) {
        	  LogUtil.info("alex", "--cleanset---"+checkedPackages.size());
            HashSet<String> cleanset = new HashSet<String>();
            if (extraPackages != null) {
                cleanset.addAll(Arrays.asList(extraPackages));
            }
            PackageManager pm = AppManager.getInstance().context.getPackageManager();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = RunningProcessUtils
                    .getRunningAppProcesses2(this);
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
                try {
                    // The package is looked up by process name; when the lookup fails, the process
                    // name itself is kept. One process name is mapped to a fixed package name on
                    // both paths.
                    String packageName = pm.getApplicationInfo(appInfo.processName, 0).packageName;
                    if (packageName.equals("com.aspire.mmui")) {
                        packageName = "com.aspire.mm";
                    }
                    cleanset.add(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    String processName = appInfo.processName;
                    if (processName.equals("com.aspire.mmui")) {
                        processName = "com.aspire.mm";
                    }
                    cleanset.add(processName);
                }
            }
            // Removal goes through the iterator, because removing from the set directly while
            // looping over it would throw ConcurrentModificationException.
            Iterator<String> it = checkedPackages.iterator();
            while (it.hasNext()) {
                String packname = it.next();
                if (!cleanset.contains(packname)) {
                  
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onServiceConnected and records that the service is off.
        listenerRegistry.unregister(onAppChangedListener);
        listenerRegistry.removePending(onAppClosedListener);
        ProLockPrefs.setAccessibilityServiceStatus(false);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityServiceInfo config = new AccessibilityServiceInfo();
        // Only window-state changes are delivered, so onAccessibilityEvent runs when the front
        // window changes.
        config.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        config.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // The flag is set only from API level 16 (JELLY_BEAN) on.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
             config.flags=AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        setServiceInfo(config);
        appListProvider = GameAccDao.getInstance(this);
        lockManager = ProgramLockDao.getInstance(getApplicationContext());
        // Read once here; replacing it later goes through setLockedPackages.
        lockedPackages = lockManager.getLockedPackageNames();
        listenerRegistry = ReceiverManagerHolder.getInstance();
        onAppChangedListener = new ActivityChangedReceiver(this);
        onAppClosedListener = new ScreenOffClearReceiver(this);
        listenerRegistry.register(onAppChangedListener);
        listenerRegistry.addPending(onAppClosedListener);
        // Both sets must exist before the first event, and homePackages before loadHomePackages
        // fills it.
        dismissedPackages = new HashSet<String>();
        homePackages = new HashSet<String>();
        prepareLockIntent();
        loadHomePackages();
         ProLockPrefs.setAccessibilityServiceStatus(true);
    }

    /**
     * Static accessors give any class that holds the service instance access to its private state.
     */
    public static ProgramLockDao getLockManager(ActivityChangedAccessibilityService tmpService) {
        return tmpService.lockManager;
    }

    /**
     * Every package with an activity matching MAIN and HOME is added, so several installed
     * launchers all count as home.
     */
    private void loadHomePackages() {
        PackageManager manager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo each : resolveInfos) {
            homePackages.add(each.activityInfo.packageName);
        }
    }

    public static HashSet getDismissedPackages(ActivityChangedAccessibilityService tmpService) {
        return tmpService.dismissedPackages;
    }

    /**
     * Rebuilds lockIntent from the current unlock style.
     */
    public static void refreshLockIntent(ActivityChangedAccessibilityService tmpService) {
        tmpService.prepareLockIntent();
    }

    private void prepareLockIntent() {
        // One style value selects PrivacyPicOpenActivity; every other value, including the second
        // case, selects ProLockTextLoginActivity.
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
        // NEW_TASK is required when starting an activity from a service context, and CLEAR_TASK
        // clears that task first. addFlags keeps both and adds EXCLUDE_FROM_RECENTS.
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    }


    /**
     * Replaces the set checked on each event and returns the new set.
     */
    public static HashSet setLockedPackages(ActivityChangedAccessibilityService tmpService, HashSet p) {
        tmpService.lockedPackages = p;
        return tmpService.lockedPackages;
    }
}
