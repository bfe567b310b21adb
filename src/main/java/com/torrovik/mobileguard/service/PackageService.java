/*
 * Handles one package install or removal per start command, with the package name and an
 * add/remove flag taken from the Intent extras, and then stops itself. On an install it adds the
 * app to the new-apps list, starts a background task and, only when install monitoring is on, asks
 * the scan manager to scan the app with this service as listener. The scan callbacks keep the
 * latest virus flag in a field. When the scan finishes, flags 3 and 4 store a virus record and
 * open a warning dialog. Other flags post notification 1222, fill an install record, and block for
 * up to 15 seconds while a size observer stores it. On a removal it drops the package from the
 * install monitor, the installed-app store and the scan list.
 */
package com.torrovik.mobileguard.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.protect.dal.InstallRecordDal;
import com.torrovik.mobileguard.protect.dal.VirusRecordDal;
import com.torrovik.mobileguard.protect.entity.InstallRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
import com.torrovik.mobileguard.security.DialogActivity;
import com.torrovik.mobileguard.security.EScanConfig;
import com.torrovik.mobileguard.security.EScanListener;
import com.torrovik.mobileguard.security.EScanManager;
import com.torrovik.mobileguard.security.PyActivity;
import com.torrovik.mobileguard.security.dal.InstallAppDal;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;
import com.torrovik.mobileguard.security.entry.PyEntry;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;
import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagerApi;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import unnamed.InstallMonitor;
import unnamed.LogUtil;
import unnamed.PackageAddedTask;
import unnamed.PackageRemovedTask;
import unnamed.PermissionNames;
import unnamed.PyEntryHelper;
import unnamed.SystemAppFragment;

public class PackageService extends Service implements EScanListener{
    /**
     * Set only on the install path of onStartCommand, and onScanFinished reads it, so scan results
     * assume an install command ran first.
     */
    private EScanConfig scanConfig;
    private ApplicationInfo applicationInfo;
    private PackageManager packageManager;
    private NotificationManager notificationManager;
    private String notificationContent;
    private String notificationTitle;
    /**
     * Kept across scans: for a flag outside 0..2 the switch leaves the Notification built by an
     * earlier scan, and a new one is made only while this is still null.
     */
    private Notification notification;
    public static String evData = "evdata";
    private SoftManagerApi softManagerApi;
    /**
     * Last value wins: each progress and finish callback overwrites it, and onScanFinished
     * branches on whatever is left.
     */
    int virusFlag; //安装时扫描出来的病毒标志 0安全 1普通病毒 2假冒
    InstallRecordDal installRecordDal;//数据存储
    /**
     * Holds the package of the most recent start command with its "package:" prefix stripped, and
     * the scan callbacks report on this name.
     */
    private String packageName;
    private EScanManager scanManager;
    private String appLabel;
    private SharedPreferences preferences = null;
    private ArrayList<InstallRecordEntry> installRecords;
    /**
     * Locked and waited on during the size lookup, and notified by PkgSizeObserver, which holds
     * the same object.
     */
    InstallRecordEntry installRecord;
    
    /**
     * 获取请求权限列表
     */
    public static String getRequestedPermissions(String packageName,PackageManager pkgManager){
        // Concatenates, with no separator, the PermissionNames label of each requested permission
        // that the system can resolve. Permissions with no PermissionInfo or no label add nothing,
        // and an unknown package yields the empty string.
        String permissionStr = "";
        try {
            PackageInfo pkgInfo = pkgManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            StringBuffer sb = new StringBuffer();
            String[] requestedPermissions = pkgInfo.requestedPermissions;
            if (requestedPermissions == null) {
                // A package that requests nothing has a null array, and the empty array makes the
                // loop run zero times.
                requestedPermissions = new String[0];
            }
            for(int i=0; i<requestedPermissions.length; i++){
                String permissionName = requestedPermissions[i];
                try {
					// Throws NameNotFoundException for a permission that no installed package
					// defines; the empty catch skips it so the rest still count.
					PermissionInfo pkginfo = pkgManager.getPermissionInfo(permissionName, 0);
					if (pkginfo != null) {
						String label = PermissionNames
								.getLabel(permissionName);
						if (label != null) {
							sb.append(label);
						} 
					} 
                } catch (NameNotFoundException e) {
                }
            }
            permissionStr = sb.toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissionStr;
    }

    /**
     * 将各权限设置为默认
     */
    public static void applyPermissionDefaults(PermissionManager manager,PermissionTableItem item) {
        // Touches only indices 1, 2, 3, 4, 7, 8 and 12, and only if the slot is not 65535, setting
        // it to 2 both in the manager's table (by uid and index) and in the item. Indices past
        // mRids.length are never reached. Example: if mRids[7] qualifies, slot 8 is set to 2 and
        // the whole item is written before slot 7 is, and when i reaches 8 that slot is no longer
        // 65535, so it is written again.
        for(int i=0; i<item.mRids.length; i++){
            switch(i){
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 7 :
            case 8 :
            case 12 : {
                if(item.mRids[i]!=65535){
                if(i==7){
                manager.updatePermissionTable(item.mUid, 8, 2);
                item.mRids[8] = 2;
                manager.updatePermissionTable(item);
                }
                manager.updatePermissionTable(item.mUid, i, 2);
                item.mRids[i] = 2;
                }
                break;
            }    
            default:
                break;
            }
        }
        // Writes the whole item once more so the stored table matches every per-slot change above.
        manager.updatePermissionTable(item);
    }

    /**
     * The cloud-scan and initialization callbacks are required by EScanListener, but this service
     * takes no action on them.
     */
    @Override
    public void onCloudScan()
    {
    }

    @Override
    public void onCloudScanError(int errorCode, String errorMessage){
    }

    @Override
    public void onInitialize()
    {
    }


    @Override
    public void onPackageScanProgress(int progress, InstallAppEntry apkResInfo)
    {
        // Only the flag is kept; onScanFinished reads it later.
        this.virusFlag = apkResInfo.virus_Flag;
        LogUtil.debug();
    }

    @Override
    public void onSdcardScanProgress(InstallAppEntry apkResInfo)
    {
        this.virusFlag = apkResInfo.virus_Flag;
    }
    

    @Override
    public void onScanFinished(boolean isAborted, List<InstallAppEntry> infectedFiles)
      {
      	// Leaves the flag of the last infected entry. With an empty list the flag keeps its value
      	// from the progress callbacks, or the default 0 on a fresh instance.
      	Iterator<InstallAppEntry> iterator = infectedFiles.iterator();
      	while(iterator.hasNext()){
      		InstallAppEntry info = iterator.next();
      		this.virusFlag = info.virus_Flag;
      		LogUtil.debug();
      	}
        
              // The dialog path stores a virus record with virus_scan_record_id -1, passes the
              // package and label to DialogActivity through the shared EScanConfig, and makes no
              // notification or install record.
              if(virusFlag == 3 || virusFlag == 4){
            	  String appVirusName=appLabel;
                	String appVirusPackageName = packageName;
        			VirusRecordDal virusRecordDal = VirusRecordDal.getInstance(getApplicationContext());
        			VirusRecordEntry virusRecordEntry = new VirusRecordEntry();
        			virusRecordEntry.timestamp = System.currentTimeMillis();
        			virusRecordEntry.appName = appVirusName;
        			virusRecordEntry.packageName = appVirusPackageName;
        			virusRecordEntry.virus_scan_record_id = -1;
        			virusRecordDal.insertVirusRecord(virusRecordEntry);
        			scanConfig.setAppInstallVirusCurrentPackage(appVirusPackageName);
        			scanConfig.setAppInstallVirusCurrentName(appVirusName);
        			Intent intent = new Intent(this,DialogActivity.class);
        			// The activity is started from a Service context, which has no task of its
        			// own, so FLAG_ACTIVITY_NEW_TASK is required.
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			startActivity(intent);	
              }else {
            	  PyEntry pyEntry = null;;
				try
				{
					// If the package can no longer be found, the method returns before any
					// notification, install record or size lookup.
					pyEntry = PyEntryHelper.getPyEntry(this, packageName);	
				} catch (NameNotFoundException e)
				{
					e.printStackTrace();
					return;
				}
            	  
                  // Clears notification 1223 before 1222 is posted; 1222 is also the id the
                  // removal path cancels.
                  notificationManager.cancel(1223);
                 notificationTitle = getString(R.string.cmcc_warm).toString();
                 RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.activity_scan_notification);
                 remoteViews.setImageViewResource(R.id.app_scan_icon, R.drawable.logook);
                 remoteViews.setTextViewText(R.id.app_scan_appname, notificationTitle);
                 // Flags 0 and 2 use fixed texts. Flag 1 includes the pynum count only when it is
                 // positive. Flag 2 also swaps both the status icon and the layout icon for the
                 // impostor one.
                 switch(virusFlag){
                 case 0:
                     notificationContent = getString(R.string.white,appLabel);
                     notification = new Notification(R.drawable.logooksmall,notificationTitle, System.currentTimeMillis());
                     break;
                 case 1:
                     if(pyEntry.pynum>0){
                         notificationContent = getString(R.string.phonevrius_normal_notion_content,appLabel,pyEntry.pynum);
                     }else{
                         notificationContent = getString(R.string.phonevrius_normal_notion_content1, appLabel);
                     }
                     notification = new Notification(R.drawable.logooksmall,notificationTitle, System.currentTimeMillis());
                     break;
                 case 2:
                     notificationContent = getString(R.string.impostor,appLabel);
                     notification = new Notification(R.drawable.logo_impostor,notificationTitle, System.currentTimeMillis());
                     remoteViews.setImageViewResource(R.id.app_scan_icon, R.drawable.logo_impostor);
                 break;
                     }
         		if(notification==null)
         			notification = new Notification(R.drawable.logooksmall,notificationTitle, System.currentTimeMillis());
         		remoteViews.setTextViewText(R.id.app_scan_mem, notificationContent);
         		notification.contentView = remoteViews;
         		// The notification dismisses itself when tapped.
         		notification.flags |= Notification.FLAG_AUTO_CANCEL;
         		Intent intent = null ;
         		Log.d("devbeta", "全国 en.pynum:"+pyEntry.pynum);
               // Both branches post notification 1222 and call recordInstalledApp. They differ
               // only in the tap target: PyActivity, with the package stored in EScanConfig for
               // it, when pynum is positive, and otherwise an empty Intent.
               if(pyEntry.pynum>0){                 	
            	    intent = new Intent(getApplicationContext(),PyActivity.class);
                	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	scanConfig.setAppInstallCurrentPackage(packageName);
                	PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
                	notification.contentIntent = contentIntent;
                	notificationManager.notify(1222, notification);
                	recordInstalledApp(packageName);
               		} else {
            	   intent = new Intent();
               		}
                // This runs exactly when the else branch above ran, so only one notify happens per
                // scan.
                if(pyEntry.pynum<=0){
                     PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
                 	notification.contentIntent = contentIntent;
                 	notificationManager.notify(1222, notification);
                 	recordInstalledApp(packageName);
                 }   
              
              // 通过反射获取应用占用空间，最多等待15秒
				try {
					
					// Local copies pin the record that recordInstalledApp just built, which is the
					// object the observer will notify.
					String tmp_packgename = packageName;
					InstallRecordEntry pkgResult = installRecord;
					if (tmp_packgename != null) {
						Method getPackageSizeInfo;
						PackageManager pm = getApplicationContext()
								.getPackageManager();
						try {
							// The hidden PackageManager method is looked up by reflection on the
							// runtime class. If it is absent or the call fails, the exception is
							// rethrown to the outer handler and the install record is never
							// stored.
							getPackageSizeInfo = pm.getClass().getMethod(
									"getPackageSizeInfo",
									new Class[] {
											String.class,
											IPackageStatsObserver.class });
							getPackageSizeInfo.setAccessible(true);
							// The lock is taken before invoking, so an observer that answers at
							// once blocks until wait releases the monitor and its notify is not
							// lost. wait returns on that notify or after 15000 ms, and then the
							// method carries on without the size.
							synchronized (pkgResult) {
								getPackageSizeInfo.invoke(pm, new Object[] {
										tmp_packgename,
										new PkgSizeObserver(this, pkgResult) });
								pkgResult.wait(15000);
							}

						} catch (Exception e) {
							e.printStackTrace();
							throw e;
						}

					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
              
              }
    }

    /**
     * Fills installRecord through three separate lookups (label, permission labels and
     * versionName), each of which tolerates an unknown package. It does not store the record;
     * PkgSizeObserver does that once the size arrives.
     */
    private void recordInstalledApp(String packageName) {
    	Log.d("devalpha", "有安装的软件进入到插入数据了");
    	PackageManager packageManager = getPackageManager();
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		// A new object every time, replacing the one onStartCommand made; onScanFinished locks on
		// this field right after the call returns.
		installRecord = new InstallRecordEntry();
		installRecord.timestamp=currentTimeMillis;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
			String appName= packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();//应用
			installRecord.appName=appName;
			installRecord.packageName=packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Still runs if the label lookup failed, and gives an empty string for an unknown package.
		installRecord.permissions= getRequestedPermissions(packageName, packageManager);
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,0);
			String versionName = packageInfo.versionName;
			installRecord.versionName=versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("devalpha", "有安装的软件进入到插入数据获取数据内容+"+installRecord.packageName);
    }

    /**
     * Returns the package of the latest start command, already without its "package:" prefix.
     */
    public static String packageNameOf(PackageService service) {
        return service.packageName;
    }

    /**
     * Null until onStartCommand has handled a non-null intent.
     */
    public static PackageManager packageManagerOf(PackageService service) {
        return service.packageManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
       // A null intent carries no package to act on, so the service stops and asks not to be
       // recreated.
       if(intent==null){
        this.stopSelf();
        return START_NOT_STICKY;
       }
       
       softManagerApi = new SoftManagerApi(PackageService.this, null) ;
       					installRecord = new InstallRecordEntry();
 					installRecordDal = InstallRecordDal
 							.getInstance(getApplicationContext());
       					installRecords=new ArrayList<InstallRecordEntry>();
       					
       if (intent != null) {
           scanManager = EScanManager.getInstance(this.getApplicationContext());
           // The "flag" extra defaults to true, so an intent without it is handled as an install.
           this.packageName = intent.getStringExtra("packageName");
           Boolean IsAdddPackage=intent.getBooleanExtra("flag", true);
           // Example: "package:com.example.app" becomes "com.example.app".
           packageName = packageName.replaceAll("package:", "");
           this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
           this.packageManager = getApplicationContext().getPackageManager();
           if(IsAdddPackage){

           // Appends the app to the static list in SystemAppFragment and marks that list out of
           // date.
           SystemAppFragment.newInstalledApps.add(softManagerApi.getEntry(packageName));
           SystemAppFragment.listUpToDate = false;
      
                      
               scanConfig = EScanConfig.getInstance();
               try {
                   // An app that is already gone stops the service here, with no scan, task or
                   // notification.
                   this.applicationInfo = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
               } catch (NameNotFoundException e) {
                   e.printStackTrace();
                   this.stopSelf();
                   return super.onStartCommand(intent, flags, startId);
               }
               this.appLabel = this.packageManager.getApplicationLabel(this.applicationInfo).toString();
               LogUtil.info();
               // The scan starts only when monitoring is on, and onScanFinished, with its
               // notification and install record, depends on this scan.
               if(EScanConfig.getInstance().getAppInstallMonitoring()){
                   LogUtil.info();
                   scanManager.getAppScanResult(this.applicationInfo, this);
               }
              // Runs on its own thread whether or not monitoring is on.
              new Thread(new PackageAddedTask(this)).start();
                
           }else{
               InstallMonitor installMonitor = InstallMonitor.getInstance(this);
               installMonitor.removePackage(packageName);
               InstallAppDal.getInstance(this).removePackage(packageName);
               scanManager.removeFromScanList(packageName);
               // Clears the install notification posted for an app.
               this.notificationManager.cancel(1222);
               this.notificationManager.cancel(1222);
               
               new Thread(new PackageRemovedTask(this)).start();
               
           
           }
       }
    
       // Stops after dispatching; this method does not wait for the scanner or the background
       // thread.
       this.stopSelf();
       return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind to this service.
        return null;
    }



    /**
     * Takes the size of the app just installed into its install record, which then goes into the
     * safety report's records, and wakes PackageService, which waits for it.
     */
    private static final class PkgSizeObserver extends IPackageStatsObserver.Stub {
        private final PackageService service;
        private final InstallRecordEntry record;

        PkgSizeObserver(PackageService service, InstallRecordEntry record) {
            this.service = service;
            this.record = record;
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
            // Takes the lock onScanFinished held while invoking, so this block runs only after
            // that caller is waiting or has timed out.
            synchronized (record) {
                if (succeeded) {
                    // On failure the record is still stored, with appSize left unset.
                    record.appSize = stats.codeSize;
                }
                service.installRecordDal.insertInstallRecord(record);
                // Wakes the waiting scan callback before its 15-second limit; if the wait already
                // timed out, the notify wakes no one.
                record.notify();
            }
        }
    }
}
