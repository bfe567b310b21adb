/*
 * Formats a millisecond timestamp with a DatePattern's pattern string, using one formatter that is
 * created at class load with the default locale and shared by all calls.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    private static final SimpleDateFormat formatter = new SimpleDateFormat("", Locale.getDefault());

    public static String formatTime(DatePattern datePattern, long timeMillis) {
        if (datePattern == null ? true : false) {
            throw new NullPointerException("format == null!");
        }
        // The shared formatter takes the new pattern on each call, so it always holds whatever
        // pattern the last caller set.
        formatter.applyPattern(datePattern.pattern);
        return formatter.format(new Date(timeMillis));
    }
}
