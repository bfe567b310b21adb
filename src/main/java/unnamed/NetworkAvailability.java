package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks of the older screens, the module version's NetworkUtils under their names.
 */
public final class NetworkAvailability {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    /** True when the active network is a connected mobile (not Wi-Fi) network. */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected();
    }
}
