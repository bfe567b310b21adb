package unnamed;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

/** An installed app's icon as a bitmap (null for an app not on the phone). */
public final class AppIconCache {
    public static Bitmap getIcon(ApplicationInfo info) {
        return info == null ? null : ImageCache.drawableToBitmap(info.loadIcon(AppContext.instance.context.getPackageManager()));
    }
}
