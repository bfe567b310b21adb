package unnamed;

/**
 * Name and schema listener of a database of the older database layer.
 */
public class DbConfig {
    public final String name;
    /** The version that both helpers declare (DATABASE_VERSION); a lower one on disk is upgraded. */
    public int version = 2;
    public final DbUpdateListener listener;

    public DbConfig(String name, DbUpdateListener listener) {
        this.name = name;
        this.listener = listener;
    }
}
