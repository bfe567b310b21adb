package unnamed;

import java.util.Calendar;

/**
 * Date helpers of the older screens.
 */
public final class DateUtils {
    /**
     * Local midnight at the start of the day that holds the given time.
     */
    public static Calendar getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
