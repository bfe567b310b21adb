package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/** An installed app's info by its package, and its icon as a bitmap (null for an app not on the phone). */
public final class AppIconCache {
    public static ApplicationInfo getAppInfo(String packageName) {
        try {
            return AppContext.instance.context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }

    public static Bitmap getIcon(ApplicationInfo info) {
        return info == null ? null : ImageCache.drawableToBitmap(info.loadIcon(AppContext.instance.context.getPackageManager()));
    }
}
