package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * PackageManager look-ups that return null (or false) for a package that is not installed.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The package's info without extra flags, or null when it is not installed.
     */
    public static PackageInfo getPackageInfoQuietly(Context context, String packageName) {
        return getPackageInfo2(context, packageName, 0);
    }

    public static ApplicationInfo getApplicationInfo2(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static List<ApplicationInfo> getInstalledApplications2(Context context) {
        return context.getPackageManager().getInstalledApplications(0);
    }

    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        return context.getPackageManager().getInstalledPackages(flags);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo2(context, packageName, 0) != null;
    }

    /**
     * This app's versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo2(context, context.getPackageName(), 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Opens the system dialog that uninstalls the package.
     */
    public static void launchUninstall(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
