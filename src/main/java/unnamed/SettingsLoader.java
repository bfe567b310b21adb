/*
 * Copies stored switches into AppSettings, TrafficPrefs and AntivirusSettings. onStart reads the
 * private SecurityConfig preferences file, and onStop reads the private mobileguard file. The two
 * callbacks use different key names and, for call_floating_location, different defaults. Each
 * callback first fetches the AppSettings and TrafficPrefs instances for the given context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsLoader implements LifecycleCallback {
    private AppSettings loadSecurityConfig;
    private TrafficPrefs floatingWindow;
    private SharedPreferences prefs;

    @Override
    public final void onStart(Context context) {
        loadSecurityConfig = AppSettings.getInstance(context);
        floatingWindow = TrafficPrefs.getInstance(context);
        prefs = context.getSharedPreferences("SecurityConfig", Context.MODE_PRIVATE);
        // A missing key leaves the traffic float window off.
        TrafficPrefs.setFloatWindowEnabled(prefs.getBoolean("flow_floating_window", false));

        // Missing boolean keys here default to on, so an empty file enables boot start, the
        // notification icon and the memory float window.
        loadSecurityConfig.setBootStart(prefs.getBoolean("config_auto_boot_enabled", true));
        loadSecurityConfig.setNotificationBarIcon(prefs.getBoolean("config_notification_enabled", true));
        loadSecurityConfig.setDeskWindowFloating(prefs.getBoolean("config_memory_float_window_enabled", true));
        loadSecurityConfig.setAutoBackupEnable(prefs.getBoolean("auto_backup_enable", true));
        // The key is spelled circle here and cycle in onStop; a missing key gives a cycle of 1.
        loadSecurityConfig.setAutoBackupCycle(prefs.getInt("auto_backup_circle", 1));

        // The antivirus switches are static setters and are set only in onStart.
        AntivirusSettings.setAutoCloudScan(prefs.getBoolean("virus_auto_cloud_scan_enabled", true));
        AntivirusSettings.setAutoUpdateDb(prefs.getBoolean("virus_db_auto_update_enabled", true));
        AntivirusSettings.setAppInstallMonitoring(prefs.getBoolean("virus_monitor_enabled", true));
        loadSecurityConfig.setDeskWindowAttributionStatus(prefs.getBoolean("config_phone_local_enabled", true));
        // A stored 1, or a missing key, selects ADVANCED. Any other value selects SMART.
        loadSecurityConfig.setAttributionStyle(prefs.getInt("call_floating_style", 1) == 1?CallFloatingStyle.ADVANCED:CallFloatingStyle.SMART);
        loadSecurityConfig.setCallFloatingLocation(prefs.getBoolean("call_floating_location", false));

    }

    @Override
    public final void onStop(Context context) {
        loadSecurityConfig = AppSettings.getInstance(context);
        floatingWindow = TrafficPrefs.getInstance(context);
        // This reads a different file than onStart but calls the same setters, so the last
        // callback to run decides the values.
        prefs = context.getSharedPreferences("mobileguard", Context.MODE_PRIVATE);
        loadSecurityConfig.setBootStart(prefs.getBoolean("settings_boot_start", true));
        AppSettings settings = loadSecurityConfig;
        boolean deskWindowMemory = prefs.getBoolean("settings_desk_window_memory", true);
        // The older memory window switch is the floating window switch that AppSettings reads.
        settings.prefs.putBoolean("settings_desk_window_floating", deskWindowMemory);
        loadSecurityConfig.setNotificationBarIcon(prefs.getBoolean("settings_notification_bar_icon", true));
        loadSecurityConfig.setAutoBackupEnable(prefs.getBoolean("auto_backup_enable", true));
        loadSecurityConfig.setAutoBackupCycle(prefs.getInt("auto_backup_cycle", 1));
        loadSecurityConfig.setDeskWindowAttributionStatus(prefs.getBoolean("settings_desk_window_attribution_status", true));
        // Unlike onStart, a missing location key turns this on.
        loadSecurityConfig.setCallFloatingLocation(prefs.getBoolean("call_floating_location", true));
        // Here too a stored 1, or a missing key, maps to ADVANCED.
        loadSecurityConfig.setAttributionStyle(prefs.getInt("settings_desk_window_attribution_style", 1) == 1?CallFloatingStyle.ADVANCED:CallFloatingStyle.SMART);
        // The traffic float window defaults to on here but to off in onStart.
        TrafficPrefs.setFloatWindowEnabled(prefs.getBoolean("settings_desk_window_traffic", true));
    }
}
