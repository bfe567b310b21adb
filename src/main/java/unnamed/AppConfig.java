package unnamed;

import com.torrovik.mobileguard.TAApplication;

/**
 * Settings of the older screens, read from the application's settings store (with the module
 * version's keys where both versions have the switch). dataStore and preferences are the same
 * store under the two names that the screens use.
 */
public final class AppConfig {
    private static AppConfig instance;
    public AppPreferences dataStore;
    public AppPreferences preferences;

    private AppConfig() {
        dataStore = TAApplication.getInstance().ensureDataStore();
        preferences = dataStore;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public boolean isDeskMemoryEnabled() {
        return dataStore.getBoolean("settings_desk_window_memory", false);
    }

    public boolean isDeskTrafficEnabled() {
        return dataStore.getBoolean("settings_desk_window_traffic", false);
    }

    /** Whether the app starts with the phone; the boot receiver is enabled to match. */
    public boolean isBootStartEnabled() {
        return dataStore.getBoolean("settings_boot_start", true);
    }

    /** The same switch as isBootStartEnabled, as the boot and shutdown receivers read it. */
    public boolean isEnabled() {
        return isBootStartEnabled();
    }

    public boolean isNotificationIconEnabled() {
        return dataStore.getBoolean("settings_notification_bar_icon", true);
    }

    /** The same switch as isNotificationIconEnabled, as the notification service reads it. */
    public boolean isNotificationEnabled() {
        return isNotificationIconEnabled();
    }

    public boolean isSafeReportEnabled() {
        return dataStore.getBoolean("settings_safe_report", true);
    }

    public boolean isReportEnabled() {
        return isSafeReportEnabled();
    }

    /** True until the user agrees to the terms. */
    public boolean isFirstRun() {
        return dataStore.getBoolean("first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        dataStore.putBoolean("first_run", firstRun);
    }

    /** Set when the phone started while the app was off or not yet set up. */
    public void setRestarting(boolean restarting) {
        dataStore.putBoolean("restarting", restarting);
    }

    public void setInitFlag(boolean flag) {
        dataStore.putBoolean("init_flag", flag);
    }

    public void setReadyFlag(boolean flag) {
        dataStore.putBoolean("ready_flag", flag);
    }

    public boolean isDeviceInfoUploaded() {
        return dataStore.getBoolean("device_info_uploaded", false);
    }

    public void setDeviceInfoUploaded(boolean uploaded) {
        dataStore.putBoolean("device_info_uploaded", uploaded);
    }

    /** When the usage records were last sent, 0 if never. */
    public long getLastUploadTime() {
        return dataStore.getLong("last_upload_time", 0);
    }

    public void setLastUploadTime(long time) {
        dataStore.putLong("last_upload_time", time);
    }

    public boolean isCloudConfigLoaded() {
        return dataStore.getBoolean("cloud_config_loaded", false);
    }

    public void setCloudConfigLoaded(boolean loaded) {
        dataStore.putBoolean("cloud_config_loaded", loaded);
    }

    public long getLastCloudCheckTime() {
        return dataStore.getLong("last_cloud_check_time", 0);
    }

    public void setLastCloudCheckTime(long time) {
        dataStore.putLong("last_cloud_check_time", time);
    }

    /** The caller-ID float on calls (the module version's attribution switch). */
    public boolean isFloatWindowEnabled() {
        return dataStore.getBoolean("settings_desk_window_attribution_status", true);
    }

    public boolean isAddressEnabled() {
        return isFloatWindowEnabled();
    }

    /** The caller-ID float on outgoing calls too. */
    public boolean isAddressLocationEnabled() {
        return dataStore.getBoolean("call_floating_location", true);
    }

    /** Whether the simple float stays where it is instead of following a drag. */
    public boolean isFloatWindowLocked() {
        return dataStore.getBoolean("float_window_locked", false);
    }

    /** The float's style, stored as the module version stores it (0 simple, 1 comprehensive). */
    public FloatStyle getFloatStyle() {
        return dataStore.getInt("settings_desk_window_attribution_style", 1) == 0 ? FloatStyle.Simple
                : FloatStyle.Comprehensive;
    }
}
