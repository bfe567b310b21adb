/*
 * Wraps the "traffic" preference file in a lazily created singleton. The Prefs object is a static
 * field assigned by the constructor, which is why every static getter and setter needs getInstance
 * to have run at least once. It stores the monthly total, closing day, warning switches and
 * percent, and SIM location, operator and brand fields, with fixed defaults for each read.
 */
package unnamed;

import android.content.Context;

public final class TrafficPrefs
{
    private TrafficPrefs(Context context)
    {
        // Assigns the static field, so the static accessors below, and TrafficManager's, work only
        // after the first getInstance call.
        prefs = new Prefs(context, "traffic");
    }

    public static TrafficPrefs getInstance(Context context)
    {
        if(instance == null)
        {
            // A null context is rejected only while no instance exists. Once one does, any
            // context, including null, returns it.
            if(context == null)
                throw new IllegalArgumentException("Argument context can't be null!!!");
            instance = new TrafficPrefs(context);
        }
        return instance;
    }

    public static void setMonthTotal(long value)
    {
        prefs.putLong2("traffic_total_for_month", value);
    }

    public static void setSimProvince(String value)
    {
        prefs.putString2("sim_info_province", value);
    }

    public static void setFloatWindowEnabled(boolean open)
    {
        prefs.putBoolean3("traffic_float_window", open);
    }

    public static boolean isTrafficStatusEnabled()
    {
        // Defaults to true when the key has never been written, and the other switches below do
        // the same.
        return prefs.getBoolean("traffic_status", true);
    }

    public static void setSimCity(String value)
    {
        prefs.putString2("sim_info_city", value);
    }

    public static boolean isWifiCheckEnabled()
    {
        return prefs.getBoolean("traffic_wifi_check", true);
    }

    public static int getCloseDayForMonth()
    {
        // Defaults to day 1. TrafficManager caps it at the month's length before use.
        return prefs.getInt("traffic_close_day_for_month", 1);
    }

    public static void setSimOperator(String value)
    {
        prefs.putString2("sim_info_operator", value);
    }

    public static long getMonthTotal()
    {
        // -1 marks an unset total, which TrafficManager.getRemainingTraffic turns into 0
        // remaining.
        return prefs.getLong("traffic_total_for_month", -1L);
    }

    public static void setSimBrand(String value)
    {
        prefs.putString2("sim_info_brand", value);
    }

    public static boolean isMonthWarnEnabled()
    {
        return prefs.getBoolean("traffic_month_warn_status", true);
    }

    public static boolean isDayWarnEnabled()
    {
        return prefs.getBoolean("traffic_day_warn_status", true);
    }

    public static int getMonthWarnPercent()
    {
        // Defaults to 20 when no percent has been stored.
        return prefs.getInt("traffic_month_warn_percent", 20);
    }

    public static String getSimProvince()
    {
        return prefs.getString("sim_info_province", "10");
    }

    public static String getSimCity()
    {
        return prefs.getString("sim_info_city", "10");
    }

    public static String getSimOperator()
    {
        return prefs.getString("sim_info_operator", "CMCC");
    }

    public static String getSimBrand()
    {
        return prefs.getString("sim_info_brand", "szx_card");
    }

    /**
     * Null until the first getInstance call.
     */
    public static Prefs prefs;
    private static TrafficPrefs instance = null;

}
