package unnamed;

import java.util.List;

/**
 * Clean run over the six rubbish groups: each take* hands a task the selected items of its group,
 * each on*Done tells that the task has finished.
 */
public interface CleanProgressListener extends RamCleanCallback {
    void onCacheItemFound(FileInfo item);

    void onCacheTaskDone();

    List takeCacheItems();

    void onApkItemFound(FileInfo item);

    void onApkTaskDone();

    List takeApkItems();

    void onRamItemFound(FileInfo item);

    List takeAdItems();

    void onAdTaskDone();

    void onLargeItemFound(FileInfo item);

    List takeLargeFileItems();

    void onLargeFileTaskDone();

    void onRemainItemFound(FileInfo item);

    List takeRemainItems();

    void onRemainTaskDone();
}
