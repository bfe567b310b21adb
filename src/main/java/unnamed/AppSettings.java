/*
 * Stores the app's preferences in two places and gives a paired setter and getter for each key.
 * The first place is a lazily created singleton that wraps a Prefs file named "app_settings.xml"
 * and backs all the instance methods. The second is the SharedPreferences held by PrefManager's
 * singleton, which backs all the static methods. Each instance getter supplies its own default, so
 * most switches read as on until a false is stored. The static methods track first start, the
 * guide, update checks, contacts backup, the optimize run and news. They write through apply(),
 * which updates memory at once and saves to disk in the background.
 */
package unnamed;

import android.content.Context;

public final class AppSettings {
    /**
     * The shared instance is created on the first getInstance call, and nothing in this class
     * resets it.
     */
    private static AppSettings instance;
    public Prefs prefs;

    private AppSettings(Context context) {
        this.prefs = new Prefs(context, "app_settings.xml");
    }

    /**
     * Only the context given on the first call reaches Prefs; contexts passed on later calls are
     * ignored.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public final int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    /**
     * 悬浮窗开关
     * @param enable 是否
     */
    public final void setDeskWindowFloating(boolean enable) {
        this.prefs.putBoolean3("settings_desk_window_floating", enable);
    }

    /**
     * 获取悬浮窗开关状态
     */
    public final boolean isDeskWindowFloating() {
        // The default is true, so the floating window counts as enabled until
        // setDeskWindowFloating(false) has run.
        return this.prefs.getBoolean("settings_desk_window_floating", true);
    }

    /**
     * 归属地悬浮窗开关
     * @param enable 是否
     */
    public final void setDeskWindowAttributionStatus(boolean enable) {
        this.prefs.putBoolean3("settings_desk_window_attribution_status", enable);
    }

    /**
     * 获取归属地悬浮窗开关状态
     */
    public final boolean isDeskWindowAttributionStatus() {
        return this.prefs.getBoolean("settings_desk_window_attribution_status", true);
    }

    /**
     * 拨号归属地浮窗开关
     * @param enable 是否
     */
    public final void setCallFloatingLocation(boolean enable) {
        this.prefs.putBoolean3("call_floating_location", enable);
    }

    /**
     * 获取拨号归属地浮窗开关状态
     */
    public final boolean isCallFloatingLocation() {
        return this.prefs.getBoolean("call_floating_location", true);
    }

    public final void putInt(String key, int value) {
        this.prefs.putInt2(key, value);
    }

    /**
     * 开机自启开关
     * @param enable 是否
     */
    public final void setBootStart(boolean enable) {
        this.prefs.putBoolean3("settings_boot_start", enable);
    }

    /**
     * 获取开机自启开关状态
     */
    public final boolean isBootStart() {
        return this.prefs.getBoolean("settings_boot_start", true);
    }

    /**
     * CallFloatingStyle.SMART is stored as 0 and every other style as 1. Any style other than
     * SMART therefore reads back as ADVANCED.
     */
    public final void setAttributionStyle(int attributionStyle) {
        switch (attributionStyle) {
            case CallFloatingStyle.SMART:
                this.prefs.putInt2("settings_desk_window_attribution_style", 0);
                return;
            default:
                this.prefs.putInt2("settings_desk_window_attribution_style", 1);
                return;
        }
    }

    public final int getAttributionStyle() {
        int attribution;
        // When nothing is stored, the default 1 gives ADVANCED. Any stored value other than 0 also
        // gives ADVANCED; only 0 gives SMART.
        switch (this.prefs.getInt("settings_desk_window_attribution_style", 1)) {
            case 0:
                attribution = CallFloatingStyle.SMART;
                break;
            default:
                attribution = CallFloatingStyle.ADVANCED;
                break;
        }
        return attribution;
    }

    /**
     * 通知栏快捷图标开关
     * @param enable 是否
     */
    public final void setNotificationBarIcon(boolean enable) {
        this.prefs.putBoolean3("settings_notification_bar_icon", enable);
    }

    /**
     * 获取通知栏快捷图标开关状态
     */
    public final boolean isNotificationBarIcon() {
        return this.prefs.getBoolean("settings_notification_bar_icon", true);
    }

    /**
     * 是否下载
     * @param enable 是否
     */
    public final void setDownload(boolean enable) {
        this.prefs.putBoolean3("is_download", enable);
    }

    public final void setCurrentVersion(int version) {
        this.prefs.putInt2("current_version", version);
    }

    /**
     * This only ever stores true, and this class has no way to clear the flag.
     */
    public final void setV5PhoneSecState() {
        this.prefs.putBoolean3("v5_phone_sec_state", true);
    }

    public final boolean isV5PhoneSecState() {
        return this.prefs.getBoolean("v5_phone_sec_state", false);
    }

    public final void setUpgradePhoneSecSim(String sim) {
        this.prefs.putString2("upgrade_phone_sec_sim", sim);
    }

    public final String getUpgradePhoneSecSim() {
        // Returns an empty string, not null, when nothing was stored, so callers test for
        // emptiness.
        return this.prefs.getString("upgrade_phone_sec_sim", "");
    }

    public final void setPhoneSecHelpPhone(String phone) {
        this.prefs.putString2("phone_sec_help_phone", phone);
    }

    public final String getPhoneSecHelpPhone() {
        return this.prefs.getString("phone_sec_help_phone", "");
    }

    public final void setPhoneSecPassword(String password) {
        this.prefs.putString2("phone_sec_password", password);
    }

    public final String getPhoneSecPassword() {
        return this.prefs.getString("phone_sec_password", "");
    }

    /**
     * 获取拦截报告开关状态
     */
    public final boolean isSafeReport() {
        return this.prefs.getBoolean("settings_safe_report", true);
    }

    /**
     * 自动备份开关
     * @param enable 是否
     */
    public final void setAutoBackupEnable(boolean enable) {
        this.prefs.putBoolean3("auto_backup_enable", enable);
    }

    /**
     * 获取自动备份开关状态
     */
    public final boolean isAutoBackupEnable() {
        return this.prefs.getBoolean("auto_backup_enable", true);
    }

    /**
     * 设置自动备份间隔
     */
    public final void setAutoBackupCycle(int cycle) {
        this.prefs.putInt2("auto_backup_cycle", cycle);
    }

    /**
     * 获取自动备份间隔
     */
    public final int getAutoBackupCycle() {
        // A cycle of 1 is assumed until setAutoBackupCycle stores another value.
        return this.prefs.getInt("auto_backup_cycle", 1);
    }

    /**
     * 获取记录的应用名称
     */
    public final String getRecordNameApp() {
        // The key comes from a non-final static field of SettingKeys, so reads and writes use
        // whatever value that field holds at the moment of the call.
        return this.prefs.getString(SettingKeys.recordNameKey, "");
    }

    /**
     * 设置自动更新天数
     * @param date 天数
     */
    public final void setAutoUpdateDate(int date) {
        this.prefs.putInt2(SettingKeys.autoUpdateDateKey, date);
    }

    /**
     * 获取自动更新天数
     */
    public final int getAutoUpdateDate() {
        return this.prefs.getInt(SettingKeys.autoUpdateDateKey, 0);
    }

    /**
     * 获取迷你悬浮窗x坐标
     */
    public final int getMiniFloatX() {
        return this.prefs.getInt(SettingKeys.miniFloatXKey, 0);
    }

    /**
     * 获取迷你悬浮窗y坐标
     */
    public final int getMiniFloatY() {
        return this.prefs.getInt(SettingKeys.miniFloatYKey, 0);
    }

    /**
     * A one-way flag like setV5PhoneSecState; isDbCompatibleTaskStatus reads false until this has
     * run.
     */
    public final void setDbCompatibleTaskStatus() {
        this.prefs.putBoolean3("db_compatible_task_status", true);
    }

    /**
     * 数据库兼容任务完成状态
     */
    public final boolean isDbCompatibleTaskStatus() {
        return this.prefs.getBoolean("db_compatible_task_status", false);
    }

    // The com.soldabex.safe app's settings, in its preferences (PrefManager).

    private static android.content.SharedPreferences safePrefs() {
        // Every static helper goes through here. It reads the prefs field of PrefManager's
        // singleton, so that field must be set before any static helper runs.
        return PrefManager.getInstance().prefs;
    }

    public static void init() {
        // Reaches PrefManager's preferences once, early; the returned object is discarded.
        safePrefs();
    }

    /** Whether the first start's data is in place (AppState.initAppData). */
    public static boolean isDataReady() {
        return safePrefs().getBoolean("data_ready", false);
    }

    public static void setDataReady() {
        safePrefs().edit().putBoolean("data_ready", true).apply();
    }

    /** Whether the guide is to show again at the next start. */
    public static boolean isGuidePending() {
        return safePrefs().getBoolean("guide_pending", false);
    }

    public static void clearGuidePending() {
        safePrefs().edit().putBoolean("guide_pending", false).apply();
    }

    public static void setGuideStartTime(long time) {
        safePrefs().edit().putLong("guide_start_time", time).apply();
    }

    public static void markSplashShown() {
        safePrefs().edit().putBoolean("splash_shown", true).apply();
    }

    /** Whether today's check for an update is still to come. */
    public static boolean shouldCheckUpdate() {
        // DateUtils.isToday checks whether the stored timestamp falls on the current local day.
        // Example: a check stored at 09:00 today returns false until midnight. The default 0 never
        // falls on today, so the first call returns true.
        return !android.text.format.DateUtils.isToday(safePrefs().getLong("update_check_time", 0));
    }

    public static void markUpdateChecked() {
        safePrefs().edit().putLong("update_check_time", System.currentTimeMillis()).apply();
    }

    /** When the app first started; now until then. */
    public static long getFirstLaunchTime() {
        // The current time is only a fallback and is not stored, so before setFirstLaunchTime
        // runs, each call returns a new "now".
        return safePrefs().getLong("first_launch_time", System.currentTimeMillis());
    }

    public static void setFirstLaunchTime(long time) {
        // Write-once: the first time stored stays, and later calls leave it unchanged.
        if (!safePrefs().contains("first_launch_time")) {
            safePrefs().edit().putLong("first_launch_time", time).apply();
        }
    }

    public static boolean shouldShowSettingGuide() {
        // Returns true until markSettingGuideShown has stored true.
        return !safePrefs().getBoolean("setting_guide_shown", false);
    }

    public static void markSettingGuideShown() {
        safePrefs().edit().putBoolean("setting_guide_shown", true).apply();
    }

    /** Whether this phone's contacts have been backed up to the server. */
    public static boolean hasContactsBackup() {
        // A backup time of 0 stands for "never backed up", because getContactsBackupTime returns 0
        // when nothing is stored.
        return getContactsBackupTime() != 0;
    }

    public static long getContactsBackupTime() {
        return safePrefs().getLong("contacts_backup_time", 0);
    }

    public static int getContactsBackupCount() {
        return safePrefs().getInt("contacts_backup_count", 0);
    }

    public static void setContactsBackup(int count) {
        // The time and the count share one editor, so both land in the same apply.
        safePrefs().edit().putLong("contacts_backup_time", System.currentTimeMillis()).putInt("contacts_backup_count", count).apply();
    }

    /** When the phone optimize last finished cleaning (OptimizeConfig.lastCleanTime at start). */
    public static void onOptimizeFinished() {
        safePrefs().edit().putLong("optimize_finished_time", System.currentTimeMillis()).apply();
    }

    public static long getOptimizeFinishedTime() {
        return safePrefs().getLong("optimize_finished_time", 0);
    }

    /** Whether the message centre holds messages not yet seen. */
    public static boolean hasNews() {
        return safePrefs().getBoolean("has_news", false);
    }

    public static void setHasNews(boolean hasNews) {
        safePrefs().edit().putBoolean("has_news", hasNews).apply();
    }

    public static void setHasUpdateNews(boolean hasNews) {
        safePrefs().edit().putBoolean("has_update_news", hasNews).apply();
    }

    /** The newest version that the update check found, and what it brings. */
    public static int getNewVersionCode() {
        return safePrefs().getInt("new_version_code", 0);
    }

    public static String getUpdateDescription() {
        // Unlike the instance string getters, this returns null when nothing is stored.
        return safePrefs().getString("update_description", null);
    }
}
