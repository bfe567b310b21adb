package com.soldabex.safe.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class Network {

    private static final String TAG = Network.class.getSimpleName();

    //-----------------------------------------------------------------------------------------------
    //
    //  Private method
    //

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    //-----------------------------------------------------------------------------------------------
    //
    //  Network connection method
    //

    /**
     * Check whether we have Internet connection.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Check which netType we are currently using.
     *
     * @param context context
     * @return network type
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        NetType netType;
        // The type comes from the active network even if it is still connecting. Only a missing
        // network yields None, so use isNetworkConnected to check connectivity.
        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = NetType.Wifi;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    netType = NetType.Mobile;
                    break;
                default:
                    netType = NetType.Other;
            }
        } else {
            netType = NetType.None;
        }
        return netType;
    }

    /**
     * Check whether we have Wifi Internet connection.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires both a Wi-Fi type and an actual connection. A Wi-Fi network that is still
        // connecting returns false.
        return activeNetworkInfo != null &&
                activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                activeNetworkInfo.isConnected();
    }

    /**
     * Check whether we have Mobile Internet connection.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null &&
                activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                activeNetworkInfo.isConnected();
    }

    /**
     * Get Security type of an Access Point
     * @param scanResult Access Point
     * @return Security type of {@link ScanResult}
     */
    public static int getSecurityType(ScanResult scanResult) {
        final int WIFICIPHER_NOPASS = 0;
        final int WIFICIPHER_WEP = 1;
        final int WIFICIPHER_WPA = 2;
        final int WIFICIPHER_EAP = 3;
        // Returns -1 for a null result, outside the 0..3 range of the real types.
        if (scanResult == null) {
            return -1;
        }

        // Lowercasing makes the match case-insensitive. Checks run in order, so WEP beats PSK and
        // PSK beats EAP. For example, "[WPA2-PSK-CCMP][ESS]" gives 2, and anything unmatched gives
        // 0.
        String capabilities = scanResult.capabilities.toLowerCase();
        if (capabilities.contains("wep")) {
            return WIFICIPHER_WEP;
        } else if (capabilities.contains("psk")) {
            return WIFICIPHER_WPA;
        } else if (capabilities.contains("eap")) {
            return WIFICIPHER_EAP;
        } else {
            return WIFICIPHER_NOPASS;
        }
    }

    public static List<ScanResult> scanWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // startScan only requests a scan. getScanResults returns whatever results the system
        // already holds, which may come from an earlier scan.
        wifiManager.startScan();
        return wifiManager.getScanResults();
    }

    /**
     * return current SSID/BSSID, please see {@link android.net.wifi.WifiInfo}
     *
     * @param context the application context
     * @return current SSID/BSSID
     * @see {@link WifiInfo}, {@link WifiManager#getConnectionInfo()}
     */
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /** The kind of network the phone is on, as Network.getNetType tells it. */
    public enum NetType {
        None(0),
        Mobile(2),
        Wifi(4),
        Other(8);

        public final int value;

        NetType(int value) {
            this.value = value;
        }
    }
}
