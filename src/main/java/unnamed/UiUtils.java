/*
 * Provides two small UI helpers: a tap debounce kept in a static timestamp, and a check for
 * whether a package is installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UiUtils {

    private static long lastClickTime = 0;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isFastClick = true;
        // A tap counts as fresh only when it comes more than 500 ms after the last fresh one, and
        // rapid taps do not move that timestamp. Because of the abs, a clock moved back 2 s counts
        // as a 2000 ms gap.
        if (Math.abs(timeD) > 500) {
            lastClickTime = time;
            isFastClick = false;
        }
        return isFastClick;
    }

    public static boolean isAppInstalled(Context context, String uri) {
        boolean installed = false;
        // An empty name gives false without a lookup, and an unknown package also gives false.
        if (!"".equals(uri)) {
            try {
                if (context.getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installed;
    }
}
