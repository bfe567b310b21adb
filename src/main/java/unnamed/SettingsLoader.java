package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Copies stored preferences into AppSettings, AntivirusSettings and TrafficPrefs. onStart and
 * onStop read different preference files with different key names.
 */
public final class SettingsLoader implements LifecycleCallback {
    private AppSettings loadSecurityConfig;
    private TrafficPrefs floatingWindow;
    private SharedPreferences prefs;

    @Override
    public final void onStart(Context context) {
        loadSecurityConfig = AppSettings.getInstance(context);
        floatingWindow = TrafficPrefs.getInstance(context);
        // Mode 0 is Context.MODE_PRIVATE. The defaults below apply when a key was never written.
        prefs = context.getSharedPreferences("SecurityConfig", 0);
        TrafficPrefs.setFloatWindowEnabled(prefs.getBoolean("flow_floating_window", false));

        loadSecurityConfig.setBootStart(prefs.getBoolean("config_auto_boot_enabled", true));
        loadSecurityConfig.setNotificationBarIcon(prefs.getBoolean("config_notification_enabled", true));
        loadSecurityConfig.setDeskWindowFloating(prefs.getBoolean("config_memory_float_window_enabled", true));
        loadSecurityConfig.setAutoBackupEnable(prefs.getBoolean("auto_backup_enable", true));
        loadSecurityConfig.setAutoBackupCycle(prefs.getInt("auto_backup_circle", 1));

        AntivirusSettings.setAutoCloudScan(prefs.getBoolean("virus_auto_cloud_scan_enabled", true));
        AntivirusSettings.setAutoUpdateDb(prefs.getBoolean("virus_db_auto_update_enabled", true));
        AntivirusSettings.setAppInstallMonitoring(prefs.getBoolean("virus_monitor_enabled", true));
        loadSecurityConfig.setDeskWindowAttributionStatus(prefs.getBoolean("config_phone_local_enabled", true));
        // A stored 1, or a missing key, selects STYLE_B. Any other value selects STYLE_A.
        loadSecurityConfig.setAttributionStyle(prefs.getInt("call_floating_style", 1) == 1?AttributionStyle.STYLE_B:AttributionStyle.STYLE_A);
        loadSecurityConfig.setCallFloatingLocation(prefs.getBoolean("call_floating_location", false));

    }

    @Override
    public final void onStop(Context context) {
        loadSecurityConfig = AppSettings.getInstance(context);
        floatingWindow = TrafficPrefs.getInstance(context);
        // Reads the "mobileguard" file. Its keys differ from those onStart reads; the backup key
        // here is "auto_backup_cycle", not "auto_backup_circle".
        prefs = context.getSharedPreferences("mobileguard", 0);
        loadSecurityConfig.setBootStart(prefs.getBoolean("settings_boot_start", true));
        AppSettings settings = loadSecurityConfig;
        boolean deskWindowMemory = prefs.getBoolean("settings_desk_window_memory", true);
        // Written directly through AppSettings.preferences rather than through a setter.
        settings.preferences.putBoolean("settings_desk_window_memory", deskWindowMemory);
        loadSecurityConfig.setNotificationBarIcon(prefs.getBoolean("settings_notification_bar_icon", true));
        loadSecurityConfig.setAutoBackupEnable(prefs.getBoolean("auto_backup_enable", true));
        loadSecurityConfig.setAutoBackupCycle(prefs.getInt("auto_backup_cycle", 1));
        loadSecurityConfig.setDeskWindowAttributionStatus(prefs.getBoolean("settings_desk_window_attribution_status", true));
        loadSecurityConfig.setCallFloatingLocation(prefs.getBoolean("call_floating_location", true));
        // Here a stored 1, or a missing key, maps to STYLE_C, not STYLE_B as in onStart.
        loadSecurityConfig.setAttributionStyle(prefs.getInt("settings_desk_window_attribution_style", 1) == 1?AttributionStyle.STYLE_C:AttributionStyle.STYLE_A);
        TrafficPrefs.setFloatWindowEnabled(prefs.getBoolean("settings_desk_window_traffic", true));
    }
}
