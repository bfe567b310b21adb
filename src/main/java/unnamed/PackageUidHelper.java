/*
 * Looks up installed apps through PackageManager. It can find the uid of one package by name, or
 * list the non-system apps that request a given permission. Each listed app is a CodeCount holding
 * its uid in number and its package name in text.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PackageUidHelper
{

    public static int getAppUid(String packageName, Context context) {
        // Stays 0 when the package is not installed; the exception is printed, not thrown.
        int appUid = 0;
        try {
            ApplicationInfo info = context.getPackageManager().
                    getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
            appUid = info.uid;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return appUid;
    }

    public static List<CodeCount> getAppsRequestingPermission(Context context, String permissionName) {
		List<CodeCount> apps = new ArrayList<CodeCount>();
		PackageManager pm = context.getPackageManager();
		try {
			List<PackageInfo> list = PackageUtils.getInstalledPackages(context, PackageManager.GET_PERMISSIONS);
			for (PackageInfo pi : list) {
				// Uids below 10000 belong to the system, and this app itself is skipped, so only
				// other installed apps are listed.
				if (pi.applicationInfo.uid < 10000 || pi.packageName.equals(context.getPackageName())) {
					continue;
				}
				String[] permissions = pi.requestedPermissions;
				if (permissions == null || permissions.length == 0) {
					continue;
				}
				for (String permission : permissions) {
					if (permissionName.equals(permission)) {
						CodeCount detail = new CodeCount();
						detail.number = pi.applicationInfo.uid;
						detail.text = pi.applicationInfo.packageName;
						apps.add(detail);
						// Stops at the first match, so each package is added at most once even if
						// it names the permission twice.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apps;
	}
}
