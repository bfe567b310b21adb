package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.torrovik.mobileguard.security.entry.AppEntry;

import java.io.File;

/** Reads an APK file's package, label, version, icon and size; null if it is no readable APK. */
public final class ApkParser {
    public static AppEntry parseApk(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = path;
        app.publicSourceDir = path;
        AppEntry entry = new AppEntry();
        entry.mPackageName = info.packageName;
        entry.setAppPackage(info.packageName);
        entry.setAppLabel(String.valueOf(pm.getApplicationLabel(app)));
        entry.setAppVersionName(info.versionName);
        entry.setAppDrawable(pm.getApplicationIcon(app));
        entry.setAppPath(path);
        long size = new File(path).length();
        entry.setAppSize(size);
        entry.setAppSizeFomatter(Formatter.formatFileSize(context, size));
        return entry;
    }
}
