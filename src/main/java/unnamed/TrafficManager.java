/*
 * A singleton over the traffic settings. Its static methods read and write keys through
 * TrafficPrefs.prefs, so TrafficPrefs must be initialized first; getInstance does that through its
 * constructor. getRemainingTraffic subtracts TrafficStore's used total from the configured monthly
 * total. getDayWarnValue either returns a stored daily limit or spreads the remainder over the
 * days left until the monthly closing day.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public final class TrafficManager
{
    private TrafficManager(Context context)
    {
        this.context = context;
        recordManager = TrafficRecordManager.getInstance(context);
        appTrafficRecords = TrafficStore.getInstance(context);
        trafficPrefs = TrafficPrefs.getInstance(context);
    }

    public static TrafficManager getInstance(Context context)
    {
        // Only the first call builds the instance, and the context passed to it is the one kept.
        // Later contexts are ignored.
        if(instance == null)
            instance = new TrafficManager(context);
        return instance;
    }

    public static void setMonthWarnPercent(int percent)
    {
        TrafficPrefs.prefs.putInt2("traffic_month_warn_percent", percent);
    }

    public static void setDayWarnValue(long bytes)
    {
        TrafficPrefs.prefs.putLong2("traffic_day_warn_value", bytes);
    }

    public static void setTrafficStatus(boolean open)
    {
        TrafficPrefs.prefs.putBoolean3("traffic_status", open);
    }

    public static boolean isFloatWindowEnabled()
    {
        return TrafficPrefs.prefs.getBoolean("traffic_float_window", false);
    }

    public static void setMonthWarnStatus(boolean open)
    {
        TrafficPrefs.prefs.putBoolean3("traffic_month_warn_status", open);
    }

    public static boolean isLockEnabled()
    {
        return TrafficPrefs.prefs.getBoolean("traffic_lock_status", false);
    }

    public static long getRemainingTraffic()
    {
        // Traced: limit 500 with 600 used gives -100, clamped to 0. An unset total of -1 also
        // gives 0. A negative used total leaves the limit unreduced.
        long limit = TrafficPrefs.getMonthTotal();
        long monthtotalused = TrafficStore.getTotalForMonthUsed();
        if(limit < 0L)
            limit = 0L;
        else
        if(monthtotalused >= 0L)
            limit -= monthtotalused;
        if(limit < 0L)
            limit = 0L;
        return limit;
    }

    public static void setDayWarnStatus(boolean open)
    {
        TrafficPrefs.prefs.putBoolean3("traffic_day_warn_status", open);
    }

    // Remaining traffic spread evenly over the days left until the next closing day
    public static long getDayWarnValue(boolean isFirst)
    {
        long value = -1L;
        if(isFirst)
        {
            // A stored value of 0 or more wins when isFirst is true. The default of -1 means none
            // is stored, so the value is computed instead.
            value = TrafficPrefs.prefs.getLong("traffic_day_warn_value", -1L);
            if(value >= 0L)
                return value;
        }
        java.util.Date currentDate = new Date();
        int closeDay = TrafficPrefs.getCloseDayForMonth();
        int nowMaxDay = DateUtil.getDaysInMonthAfter(currentDate, 0);
        int day = closeDay;
        // The close day is capped by the value returned for offset 0. For example, a close day of
        // 31 becomes 30 when that value is 30.
        if(day > nowMaxDay)
            day = nowMaxDay;
        long currentTime = currentDate.getTime();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(currentTime);
        // Field 5 is Calendar.DAY_OF_MONTH.
        int currentDay = currentCal.get(5);
        int variable = 0;
        // Before the closing day the count includes today: close day 25 on day 20 gives 25 - 20 +
        // 1 = 6 days.
        if(currentDay < day)
        {
            variable = day - currentDay;
            variable++;
        } else
        {
            // On or after the closing day the count runs into the next month. Default close day 1,
            // a 30-day month and day 20 give 1 + 30 - 20 = 11 days, so 1100 units remaining yields
            // 100 per day.
            int nextMaxDay = DateUtil.getDaysInMonthAfter(currentDate, 1);
            variable = (closeDay > nextMaxDay ? nextMaxDay : closeDay) + nowMaxDay - currentDay;
        }
        // A count of 0 or less yields 0. Otherwise the float quotient is truncated toward zero
        // when cast to long.
        if(variable > 0)
            value = (long)((float)getRemainingTraffic() / (float)variable);
        else
            value = 0L;
        return value;
    }

    public Context context;
    private static TrafficManager instance = null;
    public static boolean keepFlag = false;
    private TrafficPrefs trafficPrefs;
    private TrafficStore appTrafficRecords;
    private TrafficRecordManager recordManager;

}
