package unnamed;

/**
 * Scan run over the six rubbish groups: each on*ItemCleaned reports an item found, each
 * on*CleanDone tells that the group's task has finished.
 */
public interface ScanProgressListener extends RunningAppScanCallback {
    void onCacheItemCleaned(FileInfo item);

    void onCacheCleanDone();

    void onApkItemCleaned(FileInfo item);

    void onApkCleanDone();

    void onRamItemCleaned(FileInfo item);

    void onRamCleanDone();

    void onLargeItemCleaned(FileInfo item);

    void onLargeCleanDone();

    void onRemainItemCleaned(FileInfo item);

    void onRemainCleanDone();
}
