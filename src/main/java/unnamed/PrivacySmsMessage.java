package unnamed;

/**
 * One SMS of the privacy space (or of the phone's store, on its way in): type 1 is received,
 * 2 sent.
 */
public class PrivacySmsMessage {
    public String number;
    public String name;
    public String body;
    public long date;
    public int type = 1;
    public int read;
}
