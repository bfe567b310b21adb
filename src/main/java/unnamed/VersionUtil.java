/*
 * Reports whether the device runs Android API level 21 or newer.
 */
package unnamed;

import android.os.Build;

public final class VersionUtil {
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
