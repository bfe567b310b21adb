package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrovik.mobileguard.dal.DatabaseHelper;

/**
 * The older traffic count's plan and running totals, kept with the older settings (the
 * "mobileguard" preference file; store and preferences are that file), and its records
 * (database, mobileguard2.db). Amounts are bytes; "tx/rx" pairs are stored as that text.
 */
public final class TrafficPreferences {
    private static TrafficPreferences instance;

    public final Prefs store;
    public final SharedPreferences preferences;
    public final DbAccess database;

    public TrafficPreferences(Context context) {
        store = new Prefs(context, "mobileguard");
        preferences = store.prefs;
        database = DatabaseHelper.getInstance(context).getmDatabase();
    }

    public static synchronized TrafficPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether the traffic count runs. */
    public boolean isEnabled() {
        return store.getBoolean("traffic_status", true);
    }

    /** The monthly plan, -1 when none is set. */
    public long getMonthLimit() {
        return store.getLong("traffic_total_for_month", -1);
    }

    /** The daily limit, -1 when none is set. */
    public long getDayLimit() {
        return store.getLong("traffic_day_warn_value", -1);
    }

    public boolean isDayWarnEnabled() {
        return store.getBoolean("traffic_day_warn_status", true);
    }

    public boolean isMonthWarnEnabled() {
        return store.getBoolean("traffic_warn_status", true);
    }

    /** The warning comes when this share (percent) of the plan is left. */
    public int getMonthWarnPercent() {
        return store.getInt("traffic_month_warn", 20);
    }

    public void setMonthWarnDay(int day) {
        store.putInt2("traffic_month_warn_day", day);
    }

    /** The day of the month on which the plan starts again. */
    public int getBillingDay() {
        return store.getInt("traffic_billing_day", 1);
    }

    /** The last counted day as "month/day", "" before the first count. */
    public String getLastDate() {
        return store.getString("traffic_last_date", "");
    }

    public void setLastDate(int month, int day) {
        store.putString2("traffic_last_date", month + "/" + day);
    }

    public long getMonthUsed() {
        return store.getLong("safre_month_used", 0);
    }

    public void setMonthUsed(long used) {
        store.putLong2("safre_month_used", used);
    }

    public void setMonthUsed2g(long used) {
        store.putLong2("traffic_gprs_used_month_2_", used);
    }

    public void setMonthUsed3g(long used) {
        store.putLong2("traffic_gprs_used_month_3", used);
    }

    public void setMonthUsed4g(long used) {
        store.putLong2("traffic_gprs_used_month_4", used);
    }

    /** Today's sent and received bytes, "tx/rx". */
    public String getUsedToday() {
        return store.getString("traffic_gprs_used_day", "0/0");
    }

    public void setUsedToday(long tx, long rx) {
        store.putString2("traffic_gprs_used_day", tx + "/" + rx);
    }

    public void setUsed2g(long tx, long rx) {
        store.putString2("traffic_gprs_used_day_2", tx + "/" + rx);
    }

    public void setUsed3g(long tx, long rx) {
        store.putString2("traffic_gprs_used_day_3", tx + "/" + rx);
    }

    public void setUsed4g(long tx, long rx) {
        store.putString2("traffic_gprs_used_day_4", tx + "/" + rx);
    }

    public void setNightUsed(long tx, long rx) {
        store.putString2("traffic_gprs_used_day_night", tx + "/" + rx);
    }

    /** A new day: today's totals start at nothing. */
    public void resetDaily() {
        setUsedToday(0, 0);
        setUsed2g(0, 0);
        setUsed3g(0, 0);
        setUsed4g(0, 0);
    }

    /** A new month: the month's totals start at nothing. */
    public void resetMonthly() {
        setMonthUsed(0);
        setMonthUsed2g(0);
        setMonthUsed3g(0);
        setMonthUsed4g(0);
    }

    public void setServiceStartTime(long time) {
        store.putLong2("traffic_service_start_time", time);
    }

    /** The day that the running totals are for. */
    public void setStartDate(long date) {
        store.putLong2("safre_used_date", date);
    }

    public void setDayUsed(long used) {
        store.putLong2("safre_day_used", used);
    }

    /** When today's use first went over the daily limit, 0 if it has not. */
    public long getSafereDayDate() {
        return store.getLong("safre_day_date", 0);
    }

    public void setSafereDayDate(long date) {
        store.putLong2("safre_day_date", date);
    }

    public long getSafereDayValue() {
        return store.getLong("safre_day_value", 0);
    }

    public void setSafereDayValue(long value) {
        store.putLong2("safre_day_value", value);
    }

    /** When the month's use first went over the plan, 0 if it has not. */
    public long getSafereMonthDate() {
        return store.getLong("safre_month_date", 0);
    }

    public void setSafereMonthDate(long date) {
        store.putLong2("safre_month_date", date);
    }

    public void setSafereMonthValue(long value) {
        store.putLong2("safre_month_value", value);
    }

    public void setTrafficOutMonth(long time) {
        store.putLong2("traffic_out_month", time);
    }
}
