package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.traffic.entity.AppTrafficLockEntity;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;
import com.torrovik.mobileguard.traffic.entity.SafereAppTrafficRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older traffic count's figures as the screens and the notification read them, from
 * TrafficPreferences and the per-app totals of TrafficDatabase.
 */
public final class ConfigManager {
    private static ConfigManager instance;
    /** Set while the traffic service runs. */
    public static boolean trafficServiceRunning;
    /** The com.soldabex.safe app's listener of its remote config (stubs/java/com/soldabex/safe/natives/NativeLoad hands it). */
    public static ConfigListener configListener;

    private final TrafficPreferences preferences;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = TrafficPreferences.getInstance(this.context);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /** The id of the last carrier SMS kept as a report. */
    public void setLastSmsReport(long id) {
        preferences.store.putLong2("last_sms_report", id);
    }

    public boolean isEnabled() {
        return preferences.isEnabled();
    }

    /** The month (1-12) of the last count, -1 before the first. */
    public int getRecordedMonth() {
        String last = preferences.getLastDate();
        return last.isEmpty() ? -1 : Integer.parseInt(last.split("/")[0]);
    }

    public int getBillingDay() {
        return preferences.getBillingDay();
    }

    /** Today's mobile traffic, sent and received. */
    public long getDayUsed() {
        String[] today = preferences.getUsedToday().split("/");
        return Long.parseLong(today[0]) + Long.parseLong(today[1]);
    }

    public long getMonthUsed() {
        return preferences.getMonthUsed();
    }

    /** The traffic counted in this plan period. */
    public long getTotalUsed() {
        return getMonthUsed();
    }

    public long getMonthLimit() {
        return preferences.getMonthLimit();
    }

    public long getDayLimit() {
        return preferences.getDayLimit();
    }

    /** The plan, for the warning's remaining amount. */
    public long getTotalBytes() {
        return getMonthLimit();
    }

    public long getUsedBytes() {
        return getMonthUsed();
    }

    public boolean isMonitorEnabled() {
        return preferences.isEnabled();
    }

    public void setMonitorEnabled(boolean enabled) {
        preferences.store.putBoolean3("traffic_status", enabled);
    }

    /** The monthly plan in bytes, -1 when none is set. */
    public long getMonthPlan() {
        return getMonthLimit();
    }

    public long getMonthPackageBytes() {
        return getMonthLimit();
    }

    public void setMonthPlan(long bytes) {
        preferences.store.putLong2("traffic_total_for_month", bytes);
    }

    /** The daily limit in bytes, -1 when none is set. */
    public long getDayUseBytes() {
        return getDayLimit();
    }

    public void setDayUseBytes(long bytes) {
        preferences.store.putLong2("traffic_day_warn_value", bytes);
    }

    /** The warning comes when this share (percent) of the plan is left. */
    public int getWarnPercent() {
        return preferences.getMonthWarnPercent();
    }

    public void setWarnPercent(int percent) {
        preferences.store.putInt2("traffic_month_warn", percent);
    }

    public boolean isExceedWarningEnabled() {
        return preferences.isMonthWarnEnabled();
    }

    public void setExceedWarningEnabled(boolean enabled) {
        preferences.store.putBoolean3("traffic_warn_status", enabled);
    }

    public boolean isExceedDayWarningEnabled() {
        return preferences.isDayWarnEnabled();
    }

    public void setExceedDayWarningEnabled(boolean enabled) {
        preferences.store.putBoolean3("traffic_day_warn_status", enabled);
    }

    /** The day of the month on which the plan starts again. */
    public int getSettlementDay() {
        return getBillingDay();
    }

    public void setSettlementDay(int day) {
        preferences.store.putInt2("traffic_billing_day", day);
    }

    /** The month's used amount, as the carrier or the user states it. */
    public void setMonthUsedBytes(long bytes) {
        preferences.setMonthUsed(bytes);
    }

    /** The counted traffic of the day and the month starts again at nothing. */
    public void clearUsed() {
        preferences.resetDaily();
        preferences.resetMonthly();
    }

    /** The apps that used mobile data while the screen was locked, with their totals. */
    public List<AppTrafficLockEntity> getLockedApps() {
        return preferences.database.query(AppTrafficLockEntity.class, false, null, null, null, null, null);
    }

    /** How many days the month's use has been over the plan, 0 if it is not. */
    public long getExceedDays() {
        long since = preferences.getSafereMonthDate();
        return since == 0 ? 0 : (System.currentTimeMillis() - since) / 86400000L + 1;
    }

    /** On Wi-Fi the mobile counters do not move; the time is kept for the count's next pass. */
    public void onWifiConnected() {
        preferences.store.putLong2("traffic_wifi_time", System.currentTimeMillis());
    }

    /**
     * Each app's traffic of this period as safety-report records, stamped now.
     *
     * @param named whether the records carry the app's label and version
     */
    public List<SafereAppTrafficRecordEntity> getAppTrafficRecords(Context context, boolean named) {
        List<SafereAppTrafficRecordEntity> records = new ArrayList<SafereAppTrafficRecordEntity>();
        TrafficDatabase db = TrafficDatabase.getInstance(context);
        for (AppTrafficMonthEntiy app : db.getAppMonthList()) {
            String[] month = db.getMonthTraffic(app.getPackageName()).split("/");
            SafereAppTrafficRecordEntity record = new SafereAppTrafficRecordEntity();
            record.setPackageName(app.getPackageName());
            record.setTx(Long.parseLong(month[0]));
            record.setRx(Long.parseLong(month[1]));
            record.setDate(System.currentTimeMillis());
            if (named) {
                android.content.pm.PackageInfo info = PackageUtils.getPackageInfoQuietly(context, app.getPackageName());
                if (info != null) {
                    record.setAppName(String.valueOf(info.applicationInfo.loadLabel(context.getPackageManager())));
                    record.setVersionName(info.versionName);
                }
            }
            records.add(record);
        }
        return records;
    }
}
