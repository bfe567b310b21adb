package unnamed;

/**
 * A record class cannot be mapped to a table.
 */
public class DbTableException extends Exception {
    public DbTableException(Throwable cause) {
        super(cause);
    }
}
