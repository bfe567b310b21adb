package unnamed;

/** A thing that the one-key check found to handle: its key, what it is, and why. */
public class CleanItem {
    public String key;
    public String name;
    public String reason;

    public CleanItem(String key, String name, String reason) {
        this.key = key;
        this.name = name;
        this.reason = reason;
    }
}
