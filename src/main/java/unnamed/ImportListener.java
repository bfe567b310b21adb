package unnamed;

/**
 * Told when DatabaseSyncTask has copied the old databases' data.
 */
public interface ImportListener {
    void onComplete();
}
