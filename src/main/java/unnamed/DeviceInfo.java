/*
 * Answers three device questions as static, stateless queries: the platform SDK level, a "Channel"
 * value from the app's manifest meta-data, and whether the build strings contain a fixed marker
 * word.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    public static int getSdkVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    /**
     * Returns "" rather than null when the app has no meta-data bundle or the bundle has no
     * "Channel" entry.
     */
    public static String getChannelName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String applicationName = null;
        if (appInfo.metaData != null) {
            applicationName = appInfo.metaData.getString("Channel");
        }
        if (applicationName == null) {
            applicationName = "";
        }
        return applicationName;
    }

    public static boolean isFlymeDevice() {
        // Joins the fingerprint and display strings and lowercases them, so the marker matches in
        // either string and in any casing.
        return (Build.FINGERPRINT + Build.DISPLAY).toLowerCase().contains("flyme");
    }
}
