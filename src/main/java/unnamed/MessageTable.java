package unnamed;

/**
 * The privacy space's SMS table and its columns.
 */
public final class MessageTable {
    public static final String TABLE_NAME = "privacy_sms";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_READ = "read";
}
