package unnamed;

/**
 * One call of the privacy space (or of the phone's call log, on its way in): type as the call
 * log's (1 incoming, 2 outgoing, 3 missed), duration in seconds.
 */
public class CallRecord {
    public String number;
    public String name;
    public long time;
    public int type;
    public long duration;
}
