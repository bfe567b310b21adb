package unnamed;

import java.util.Calendar;

/**
 * Date helpers of the older screens.
 */
public final class DateUtils {
    /**
     * Local midnight at the start of the day that holds the given time.
     */
    public static String format(java.util.Date date, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(date);
    }

    public static Calendar getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The month (1 to 12) of the time. */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    /** The day of the month of the time. */
    public static int getDay(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /** The month (1 to 12) and the day of the month of the time. */
    public static int[] getMonthAndDay(long time) {
        return new int[] {getMonth(time), getDay(time)};
    }

    /** The number of days in the month of the time. */
    public static int getDaysOfMonth(long time) {
        return calendar(time).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The day of the year of the time. */
    public static int getDayNumber(long time) {
        return calendar(time).get(Calendar.DAY_OF_YEAR);
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
