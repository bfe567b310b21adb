package unnamed;

/**
 * A statement of the older database layer failed.
 */
public class DbSqlException extends Exception {
    public DbSqlException(Throwable cause) {
        super(cause);
    }
}
