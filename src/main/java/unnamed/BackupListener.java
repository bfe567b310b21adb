package unnamed;

/**
 * Told how a restore started with BackupManager.restore ended.
 */
public interface BackupListener {
    void onResumeSuccess();

    void onResumeError();
}
