package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps for the older traffic screens, as the module version's PackageUidHelper
 * finds them.
 */
public final class AppListUtil {
    /** The other apps that ask for the permission. */
    public static List<AppInfo> getAppsWithPermission(Context context, String permission) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (CodeCount app : PackageUidHelper.getAppsRequestingPermission(context, permission)) {
            AppInfo info = new AppInfo();
            info.uid = app.number;
            info.packageName = app.text;
            apps.add(info);
        }
        return apps;
    }

    /** The package's uid, 0 when it is not installed. */
    public static int getUid(String packageName, Context context) {
        return PackageUidHelper.getAppUid(packageName, context);
    }
}
