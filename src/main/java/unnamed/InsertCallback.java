package unnamed;

/**
 * Told the row id that a record got when it was inserted.
 */
public interface InsertCallback {
    void onInserted(long rowId);
}
