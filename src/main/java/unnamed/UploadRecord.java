package unnamed;

/**
 * One use of a function of the older screens, kept for the usage report.
 */
public class UploadRecord {
    public String name;
    public long time;
}
