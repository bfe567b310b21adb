package unnamed;

import java.util.Date;

/**
 * One day of the safety report: what happened on the phone that day.
 */
public final class DayItem {
    public Date date;
    public int scanCount;
    public int virusCount;
    public int runningCount;
    public int installCount;
    public int accelerateCount;
    /** How many days the traffic plan had been exceeded. */
    public long exceedDay;
}
