package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of a month that a plan can start on, as the day lists show them.
 */
public final class MonthDayList {
    public static List<String> getDays() {
        List<String> days = new ArrayList<String>();
        for (int day = 1; day <= 31; day++) {
            days.add(String.valueOf(day));
        }
        return days;
    }
}
