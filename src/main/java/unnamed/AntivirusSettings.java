/*
 * Static accessors for the antivirus preferences kept in the "mobileguard7" store. Each setting
 * pairs a setter with a getter on the same key. Every boolean defaults to true when unset, so
 * install monitoring, cloud scan, SD card scan and automatic updates stay on until turned off. The
 * update time and the cloud scan time are only written here.
 */
package unnamed;

public final class AntivirusSettings {
    /**
     * Built when the class is first used, so AppManager's context must be ready before any setting
     * is read or written.
     */
    private static final Prefs prefs = new Prefs(AppManager.getInstance().context, "mobileguard7");
    public static void setLastUpdateTime(long value) {
        prefs.putLong2("db_last_update_time", value);
    }

    /**
     * The cloud scan time is kept as a string, unlike the long database update time.
     */
    public static void setLastCloudScanTime(String value) {
        prefs.putString2("last_cloud_scan_time", value);
    }

    public static void setAppInstallMonitoring(boolean value) {
        prefs.putBoolean3("virus_app_install_monitoring", value);
    }

    public static boolean isAppInstallMonitoring() {
        return prefs.getBoolean("virus_app_install_monitoring", true);
    }

    public static void setAutoCloudScan(boolean value) {
        prefs.putBoolean3("virus_automatic_cloud_scan", value);
    }

    public static boolean isAutoCloudScan() {
        return prefs.getBoolean("virus_automatic_cloud_scan", true);
    }

    public static void setScanSdCard(boolean value) {
        prefs.putBoolean3("scan_sd_card", value);
    }

    public static boolean isScanSdCard() {
        return prefs.getBoolean("scan_sd_card", true);
    }

    public static void setAutoUpdateDb(boolean value) {
        prefs.putBoolean3("db_auto_update", value);
    }

    public static boolean isAutoUpdateDb() {
        return prefs.getBoolean("db_auto_update", true);
    }
}
