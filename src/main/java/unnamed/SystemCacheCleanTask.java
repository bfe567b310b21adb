/*
 * Clears app caches for the items returned by getTempSelected. It first asks the system, through a
 * reflected PackageManager call, to free storage. Then, for each PackageCacheInfo, it deletes
 * every path in its tags and reports the item with onTempDeleted, whether or not the files were
 * removed. onTempDeleteDone follows unless the task was cancelled, and the selection is cleared
 * either way.
 */
package unnamed;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Collection;
import java.util.List;

final class SystemCacheCleanTask extends CleanTask {
    public SystemCacheCleanTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (!this.cancelled) {
            TempDeleteCallback callback = (TempDeleteCallback) this.callback;
            List items = callback.getTempSelected();
            if (items.isEmpty()) {
                callback.onTempDeleteDone();
                return;
            }
            try {
                // If the reflected call fails, for example because the method doesn't exist, the
                // error is printed and the per-item deletion still runs.
                try {
                    // The request asks for more free space than can exist, so the target is never
                    // already met.
                    PackageManager pm = AppManager.getInstance().context.getPackageManager();
                    // Hidden API: ask the system to free as much internal space as it can, trimming app caches
                    PackageManager.class.getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class)
                            .invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                                // Per-package results are ignored, and nothing below waits on
                                // them.
                                @Override
                                public final void onRemoveCompleted(String packageName, boolean succeeded) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (Object item : items) {
                    if (item instanceof PackageCacheInfo) {
                        PackageCacheInfo info = (PackageCacheInfo) item;
                        Collection<String> collection = info.tags;
                        // True only when tags is non-null and non-empty.
                        if ((collection == null || collection.isEmpty()) ? false : true) {
                            for (String path : info.tags) {
                                FileUtil.deleteFile(new File(path));
                            }
                        }
                        // Cancellation is checked only after an item's paths are deleted, so that
                        // item's deletions finish before the task can stop.
                        if (this.cancelled) {
                            return;
                        }
                        callback.onTempDeleted(info);
                    }
                }
            } finally {
                items.clear();
            }
            if (!this.cancelled) {
                callback.onTempDeleteDone();
            }
        }
    }
}
