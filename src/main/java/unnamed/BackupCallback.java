package unnamed;

/**
 * Results of BackupManager's backup and restore. An old-style backup is restored through
 * DbDecryptTask, which reports through the DbDecryptListener methods.
 */
public interface BackupCallback extends DbDecryptListener {
    void onBackupSuccess();

    void onBackupFailed();

    void onRestoreSuccess();

    void onRestoreFailed();
}
