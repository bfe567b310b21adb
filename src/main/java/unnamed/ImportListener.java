package unnamed;

/**
 * Told when DatabaseSyncTask (onComplete) or DataMigrationTask (onImportFinished) has copied the
 * old databases' data.
 */
public interface ImportListener {
    void onComplete();

    void onImportFinished();
}
