/*
 * A singleton task factory for installation packages that pairs ApkScanTask with ApkCleanTask. It
 * also holds two static PackageManager helpers used by the scan: one reads an archive's label,
 * package name and version, and the other compares that version with the installed one.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

final class ApkTaskFactory extends TaskFactory {
    private static ApkTaskFactory INSTANCE = new ApkTaskFactory();

    private ApkTaskFactory() {
    }

    static ApkInfo getApkInfo(String path) {
        if (path != null) {
            PackageManager pm = AppManager.getInstance().context.getPackageManager();
            PackageInfo pkgInfo = null;
            try {
                // Any parse failure is swallowed, which leaves pkgInfo null so the method returns
                // null.
                pkgInfo = pm.getPackageArchiveInfo(path, 1);
            } catch (Throwable e) {
            }
            if (pkgInfo != null) {
                ApplicationInfo appInfo = pkgInfo.applicationInfo;
                // Pointing both source dirs at the archive lets getApplicationLabel load the label
                // from the resources of the uninstalled file.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                ApkInfo apk = new ApkInfo();
                apk.name = pm.getApplicationLabel(appInfo).toString();
                // title holds the package name and count the version code; isInstalledAtLeast
                // reads both later.
                apk.title = appInfo.packageName;
                apk.summary = pkgInfo.versionName;
                apk.count = pkgInfo.versionCode;
                apk.app = ImageCache.keyForFile(new File(path));
                return apk;
            }
        }
        return null;
    }

    static boolean isInstalledAtLeast(String pkg, int versionCode) {
        boolean result = false;
        PackageManager pm = AppManager.getInstance().context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            // A package that isn't installed throws here; the catch leaves pinfo null, so the
            // result is false.
            pinfo = pm.getPackageInfo(pkg, 0);
        } catch (Exception e) {
        }
        if (pinfo != null && pinfo.versionCode >= versionCode) {
            result = true;
        }
        return result;
    }

    public static ApkTaskFactory getInstance() {
        return INSTANCE;
    }

    @Override
    final BaseScanTask createScanTask(BaseCallback callback) {
        return new ApkScanTask(callback);
    }

    @Override
    final CleanTask createCleanTask(TaskCallback callback) {
        return new ApkCleanTask(callback);
    }
}
