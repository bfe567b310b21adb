package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code.
 */
public final class VersionHelper {
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
