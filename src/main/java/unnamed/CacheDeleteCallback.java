package unnamed;

import java.util.List;

/**
 * Delete progress for cache entries: one call per item, then done.
 */
public interface CacheDeleteCallback extends TaskCallback {
    void onCacheDeleted(FileInfo fileInfo);

    void onCacheDeleteDone();

    List getCacheSelected();
}
