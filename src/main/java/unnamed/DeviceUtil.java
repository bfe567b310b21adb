package unnamed;

import android.content.Context;

/**
 * Device helpers of the older screens.
 */
public final class DeviceUtil {
    /**
     * Time stamp in milliseconds recorded when the anti-theft lock changes.
     */
    public static long getLockTime(Context context) {
        return System.currentTimeMillis();
    }
}
