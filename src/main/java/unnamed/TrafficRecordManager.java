/*
 * A singleton over three preference files and a DbManager. "app_network" holds per-package boolean
 * flags under "gprs-" and "wifi-" prefixes, both reading as true when unset. "app_traffic" holds
 * per-package "a/b" byte strings written by saveAppRecord and read back by getAppTrafficInfos.
 * "app_dev_record" holds device byte pairs keyed by a time string. Monthly per-app entities go
 * through DbManager, and a ServiceException is printed and swallowed, so callers see no failure
 * signal.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torrovik.mobileguard.module.traffic.entity.AppTrafficMonthEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TrafficRecordManager
{
    private TrafficRecordManager(Context context)
    {
        this.context = context;
        appNetworkPrefs = new Prefs(this.context, "app_network");
        gprsPrefs = new Prefs(this.context, "app_traffic");
        wifiPrefs = new Prefs(this.context, "app_dev_record");
        dbHelper = DbManager.getInstance(this.context);
    }

    public static TrafficRecordManager getInstance(Context context)
    {
        // Only the first call builds the instance and needs a non-null context. Later calls ignore
        // their argument.
        if(instance == null)
        {
            if(context == null)
                throw new IllegalArgumentException("The argument context can't be null!!!");
            instance = new TrafficRecordManager(context);
        }
        return instance;
    }

    // Installed third-party apps (other than this one) that request network access
    public Map<String, TrafficAppEntry> getAppTrafficInfos()
    {
        Map<String, TrafficAppEntry> map = new HashMap<String, TrafficAppEntry>();
        // GET_PERMISSIONS is needed here so requestedPermissions is filled in for the check below.
        List<PackageInfo> packageInfos = PackageUtils.getInstalledPackages(context, PackageManager.GET_PERMISSIONS);
        PackageManager packageManager = context.getPackageManager();
        for(Iterator<PackageInfo> iterator = packageInfos.iterator(); iterator.hasNext();)
        {
            PackageInfo pkgInfo = (PackageInfo)iterator.next();
            int uid = pkgInfo.applicationInfo.uid;
            // UIDs from 10000 up are Android application UIDs. This app's own package is excluded
            // by name.
            if(uid >= 10000 && !pkgInfo.packageName.equals(context.getPackageName()))
            {
                String permissions[] = pkgInfo.requestedPermissions;
                if(permissions != null && permissions.length != 0)
                {
                    int i = 0;
                    int len = permissions.length;
                    while(i < len) 
                    {
                        String tmpPermission = permissions[i];
                        if(tmpPermission.equals("android.permission.INTERNET"))
                        {
                            TrafficAppEntry entry = new TrafficAppEntry();
                            entry.uid = uid;
                            entry.icon = ImageCache.keyForPath(pkgInfo.packageName);
                            entry.label = packageManager.getApplicationLabel(pkgInfo.applicationInfo);
                            entry.packageName = pkgInfo.packageName;
                            // stored as "<first>/<second>"
                            String value = gprsPrefs.getString(pkgInfo.packageName, "");
                            // A missing or empty record leaves both byte counts at their field
                            // defaults.
                            if(!TextUtils.isEmpty(value))
                            {
                                // A stored value must hold two numeric parts separated by "/".
                                // Otherwise parsing throws and the whole scan fails.
                                String values[] = value.split("/");
                                entry.txBytes = Long.parseLong(values[0]);
                                entry.rxBytes = Long.parseLong(values[1]);
                            }
                            map.put(pkgInfo.packageName, entry);
                            // Stops at the first matching permission, so each package yields one
                            // entry.
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        return map;
    }

    public void saveMonthEntity(AppTrafficMonthEntity entity)
    {
        try
        {
            // On failure the stack trace is printed and the entity is not saved. The caller is not
            // told.
            dbHelper.save(entity);
        }
        catch(ServiceException e)
        {
            e.printStackTrace();
        }
    }

    public void saveDeviceRecord(String time, long receiveBytes, long sendBytes)
    {
        // The value is receive bytes, then send bytes: for example, 1024 received and 512 sent
        // store "1024/512" under the time key.
        wifiPrefs.putString2(time, (new StringBuilder()).append(receiveBytes).append("/").append(sendBytes).toString());
    }

    public void setGprsEnabled(String pkgName, boolean enabled)
    {
        // The key is "gprs-" followed by the package name. The "wifi-" flags share the same
        // preference file.
        String key = (new StringBuilder()).append("gprs-").append(pkgName).toString();
        appNetworkPrefs.putBoolean3(key, enabled);
    }

    public boolean isGprsEnabled(String pkgName)
    {
        // Packages never set read as enabled.
        return appNetworkPrefs.getBoolean((new StringBuilder()).append("gprs-").append(pkgName).toString(), true);
    }

    public List<AppTrafficMonthEntity> getMonthEntities()
    {
        List<AppTrafficMonthEntity> entities = null;
        try
        {
            // Returns null, not an empty list, when the lookup throws.
            entities = dbHelper.findAll(AppTrafficMonthEntity.class);
        }
        catch(ServiceException e)
        {
            e.printStackTrace();
        }
        return entities;
    }

    public void updateMonthEntity(AppTrafficMonthEntity entity)
    {
        try
        {
            // Every row whose package_name matches the entity's package is updated. No row is
            // inserted when none match.
            Condition condition = Condition.build("package_name", "=", entity.getPackageName());
            dbHelper.update(entity, condition);
        }
        catch(ServiceException e)
        {
            e.printStackTrace();
        }
    }

    public void saveAppRecord(String key, long receiveBytes, long sendBytes)
    {
        // Same "receive/send" layout as device records, for example "2048/256", keyed by the given
        // string.
        gprsPrefs.putString2(key, (new StringBuilder()).append(receiveBytes).append("/").append(sendBytes).toString());
    }

    public void setWifiEnabled(String pkgName, boolean enabled)
    {
        String key = (new StringBuilder()).append("wifi-").append(pkgName).toString();
        appNetworkPrefs.putBoolean3(key, enabled);
    }

    public boolean isWifiEnabled(String pkgName)
    {
        return appNetworkPrefs.getBoolean((new StringBuilder()).append("wifi-").append(pkgName).toString(), true);
    }

    private static TrafficRecordManager instance = null;
    public Prefs wifiPrefs;
    private Prefs appNetworkPrefs;
    public Prefs gprsPrefs;
    private Context context;
    public DbManager dbHelper;

}
