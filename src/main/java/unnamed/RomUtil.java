package unnamed;

import android.os.Build;

/** Which phones' own settings must let the app run in the background: Huawei's. */
public final class RomUtil {
    public static boolean needsSettingGuide() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
