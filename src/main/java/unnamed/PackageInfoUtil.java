package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name.
 */
public final class PackageInfoUtil {
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
