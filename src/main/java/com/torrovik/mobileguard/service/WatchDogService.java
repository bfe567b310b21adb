/*
 * Runs the app-lock watchdog. On create it gathers the home-screen launcher packages, loads the
 * locked packages from AppLockDal, registers receivers for database changes, a stop request and
 * screen on/off, and starts a MonitorThread given this service. Its private state, such as the
 * locked, unlocked and monitored lists, the active flag, the current package and the protected
 * set, is exposed through static get/set methods that take the service as their first argument.
 * isLauncherForeground and pruneProtectedPackages read running processes from API 21 on and
 * running tasks before that. onStartCommand rereads the app-lock setting and shows start or end
 * toasts, and onDestroy unregisters the four receivers.
 */
package com.torrovik.mobileguard.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAApplication;
import com.torrovik.mobileguard.home.dal.AppLockDal;
import com.torrovik.mobileguard.privacy.AppWillOpenGestureActivity;
import com.torrovik.mobileguard.privacy.PrivacySettingActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BallRunnable;
import unnamed.ClearCallback;
import unnamed.DatabaseChangedReceiver;
import unnamed.GestureHelper;
import unnamed.InstallMonitor;
import unnamed.MonitorThread;
import unnamed.VirusScanRequest;
import unnamed.ScreenOffReceiver;
import unnamed.ScreenOnReceiver;
import unnamed.StopDogReceiver;
import unnamed.WatchDogBallRunnable;
import unnamed.WatchDogBinder;
import unnamed.WatchDogClearCallback;

public class WatchDogService extends Service
{
  public static Intent lockGestureIntent;
    private GestureHelper lockHelper;
  /**
   * Static; true from onCreate until onDestroy.
   */
  public static boolean isRunning;
    private AppPreferences settings;
  private AppLockDal appLockDal;
  private DatabaseChangedReceiver databaseChangedReceiver;
  private ScreenOffReceiver screenOffReceiver;
  private ScreenOnReceiver screenOnReceiver;
  private boolean dogActive;
  /**
   * Stays true until onStartCommand reads the stored setting.
   */
  private boolean privacyEnabled = true;
  private List<String> launcherPackages;
  private List<String> lockedPackages;
  private List<String> monitoredPackages;
  private List<String> unlockedApps;
  private StopDogReceiver stopDogReceiver;
    private VirusScanRequest lockController;
    private InstallMonitor installMonitor;
  private ActivityManager activityManager;
    private SharedPreferences privacyPrefs;
  /**
   * Starts as an empty string, not null.
   */
  private String currentPackage = "";
    private boolean initialized = false;
    private BallRunnable lockListener = new WatchDogBallRunnable(this);
    /**
     * Trimmed only by pruneProtectedPackages and read by isProtected.
     */
    private HashSet<String> protectedPackages = new HashSet();

    private ClearCallback lockCallback = new WatchDogClearCallback(this);

  public static String getCurrentPackage(WatchDogService service)
  {
      return service.currentPackage;
  }

  public static void setCurrentPackage(WatchDogService service, String currentPackage)
  {
      service.currentPackage = currentPackage;
  }

  public static void setLockedPackages(WatchDogService service, List lockedPackages)
  {
      service.lockedPackages = lockedPackages;
  }

  public static void setDogActive(WatchDogService service, boolean dogActive)
  {
      service.dogActive = dogActive;
  }

  public static ClearCallback getLockCallback(WatchDogService service)
  {
      return service.lockCallback;
  }

  public static void setUnlockedApps(WatchDogService service, List unlockedApps)
  {
      service.unlockedApps = unlockedApps;
  }

  public static List getMonitoredPackages(WatchDogService service)
  {
      return service.monitoredPackages;
  }

  public static boolean isDogActive(WatchDogService service)
  {
      return service.dogActive;
  }

  public static AppLockDal getAppLockDal(WatchDogService service)
  {
      return service.appLockDal;
  }

  public static InstallMonitor getInstallMonitor(WatchDogService service)
  {
      return service.installMonitor;
  }

  public static ActivityManager getActivityManager(WatchDogService service)
  {
      return service.activityManager;
  }

  public static List getUnlockedApps(WatchDogService service)
  {
      return service.unlockedApps;
  }

  public static List getLockedPackages(WatchDogService service)
  {
      return service.lockedPackages;
  }

  public static boolean isPrivacyEnabled(WatchDogService service)
  {
      return service.privacyEnabled;
  }

  public static VirusScanRequest getLockController(WatchDogService service)
  {
      return service.lockController;
  }

  public static BallRunnable getLockListener(WatchDogService service)
  {
      return service.lockListener;
  }

  public static HashSet getProtectedPackages(WatchDogService service)
  {
      return service.protectedPackages;
  }

  public final void startMonitorThread()
  {
      new MonitorThread(this).start();
  }

  public final boolean isProtected(String packageName)
  {
    // An empty set returns false without a lookup.
    return (protectedPackages.size() != 0) && (protectedPackages.contains(packageName));
  }

  /**
   * Returns true when the foreground package is one of the launchers found in onCreate. From API
   * 21 (SDK_INT > 20) getRunningTasks no longer reports other apps' tasks, so the first running
   * process name is used; older versions use the top activity's package of the top task.
   */
  public final boolean isLauncherForeground()
  {
      String topPackage;
    if (activityManager == null)
      activityManager = ((ActivityManager)getSystemService("activity"));
    if (Build.VERSION.SDK_INT > 20)
    	 topPackage = activityManager.getRunningAppProcesses().get(0).processName;
    else
    	 topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
	
    return launcherPackages.contains(topPackage);
  }

  public IBinder onBind(Intent intent)
  {
    return new WatchDogBinder(this, (byte) 0);
  }

  public void onCreate()
  {
    super.onCreate();
    this.isRunning = true;

    List<String> list = new ArrayList<String>();
    PackageManager packageManager = getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    // Collects the package of every activity that answers MAIN with the HOME category, meaning
    // each installed home screen.
    for (ResolveInfo packageName : packageManager.queryIntentActivities(intent, 65536)) {
    	list.add(packageName.activityInfo.packageName);
    }
    this.launcherPackages = list;
    
    // Read on each start command for the app-lock switch.
    this.settings=TAApplication.getInstance().initDataStore();
    this.lockController = new VirusScanRequest(this);
    this.installMonitor = InstallMonitor.getInstance(this);

    this.privacyPrefs = getSharedPreferences("MY_PRIVA_PASSWORD_TRUE", MODE_PRIVATE);
    this.privacyPrefs.edit();

    this.databaseChangedReceiver = new DatabaseChangedReceiver(this, (byte) 0);
    // The receivers get this service so they can update its state; each one is unregistered in
    // onDestroy.
    registerReceiver(this.databaseChangedReceiver, new IntentFilter("com.torrovik.mobileguard.database.changed"));

    this.monitoredPackages = new ArrayList();

    this.stopDogReceiver = new StopDogReceiver(this, (byte) 0);
    IntentFilter stopdogfilter = new IntentFilter();
    stopdogfilter.addAction("com.torrovik.mobileguard.stopdog");
    registerReceiver(this.stopDogReceiver, stopdogfilter);

    this.screenOffReceiver = new ScreenOffReceiver(this, (byte) 0);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.SCREEN_OFF");
    registerReceiver(this.screenOffReceiver, filter);

    this.screenOnReceiver = new ScreenOnReceiver(this, (byte) 0);
    IntentFilter screenOnFilter = new IntentFilter();
    screenOnFilter.addAction("android.intent.action.SCREEN_ON");
    registerReceiver(this.screenOnReceiver, screenOnFilter);

    this.activityManager = ((ActivityManager)getSystemService("activity"));

    this.appLockDal = AppLockDal.getInstance(this);
    // Loaded once here; later changes arrive through setLockedPackages.
    this.lockedPackages = this.appLockDal.select();

    this.lockHelper = new GestureHelper(getApplicationContext());

 
    // Static, and rebuilt on each create; NEW_TASK is needed because it is launched from outside
    // an activity.
    lockGestureIntent = new Intent(this, AppWillOpenGestureActivity.class)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

 
    // Started last, after every field is set, so the thread sees them initialised.
    startMonitorThread();
  }

  public void onDestroy()
  {
    // Cleared first, before the receivers are removed.
    this.dogActive = false;

    // Each unregister matches a register in onCreate; unregistering a receiver that is not
    // registered throws.
    unregisterReceiver(this.stopDogReceiver);
    this.stopDogReceiver = null;

    unregisterReceiver(this.databaseChangedReceiver);
    this.databaseChangedReceiver = null;

    unregisterReceiver(this.screenOffReceiver);
    this.screenOffReceiver = null;

    unregisterReceiver(this.screenOnReceiver);
    this.screenOnReceiver = null;

    this.isRunning = false;
    super.onDestroy();
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Reread on every start command, with true passed as the default when the setting is absent.
    this.privacyEnabled = this.settings.getBoolean(PrivacySettingActivity.appLockKey, Boolean.valueOf(true));
    // The "toast" and "toast_start" actions only show a message and change no state.
    if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("toast"))) {
        Toast.makeText(this, getString(R.string.gameacc_over), Toast.LENGTH_LONG).show();
    } 
    if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("toast_start"))) {
        Toast.makeText(this, getString(R.string.gameacc_start), Toast.LENGTH_SHORT).show();
    } 
    return super.onStartCommand(intent, flags, startId);
  }

/**
 * Keeps only protected packages that are still running. It builds the set of running process names
 * (API 21+) or top-activity packages of all tasks (older), then removes the rest through the
 * iterator, which avoids ConcurrentModificationException. Example: protected {a, b} with only a
 * running leaves {a}.
 */
public static void pruneProtectedPackages(WatchDogService service) {



    // An empty set returns at once, without querying the system.
    if(service.protectedPackages.size()==0)
    	return;
    
    HashSet<String> appSet = new HashSet<String>();
    if (Build.VERSION.SDK_INT > 20){
    List<ActivityManager.RunningAppProcessInfo> appProcesses = service.activityManager.getRunningAppProcesses();
    int i=0; 
    for( ; i<appProcesses.size(); i++)
    	appSet.add(appProcesses.get(i).processName);
    }else {
    	 // Integer.MAX_VALUE asks for every running task rather than only the most recent ones.
    	 List<ActivityManager.RunningTaskInfo> appProcessInfo = service.activityManager.getRunningTasks(Integer.MAX_VALUE);
		  int i =0;
		  for (;i < appProcessInfo.size();i++) {
			  appSet.add(appProcessInfo.get(i).topActivity.getPackageName());
        	}
	}
    Iterator<String> packageSet = service.protectedPackages
                        .iterator();  
    while (packageSet.hasNext()) {
      String packageName = packageSet.next();
      if (!appSet.contains(packageName))
    	  packageSet.remove();
	}   
}
}
