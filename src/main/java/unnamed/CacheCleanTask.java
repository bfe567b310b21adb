/*
 * Deletes the directories chosen through getCacheSelected, one FolderItem at a time, using its
 * name field as the absolute path. Each successful deletion is reported, and a cancel returns
 * without onCacheDeleteDone.
 */
package unnamed;

import java.io.File;
import java.util.List;

final class CacheCleanTask extends CleanTask {
    public CacheCleanTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (!this.cancelled) {
            CacheDeleteCallback callback = (CacheDeleteCallback) this.callback;
            List items = callback.getCacheSelected();
            if (items.isEmpty()) {
                callback.onCacheDeleteDone();
                return;
            }
            try {
                for (Object item : items) {
                    if (this.cancelled) {
                        return;
                    }
                    if (item instanceof FolderItem) {
                        FolderItem folder = (FolderItem) item;
                        boolean ok = true;
                        // An empty name counts as deleted without any file access.
                        if (!Checks.isEmpty(folder.name)) {
                            ok = FileUtil.deleteFile(new File(folder.name));
                        }
                        if (this.cancelled) {
                            return;
                        }
                        if (ok) {
                            callback.onCacheDeleted(folder);
                        }
                    }
                }
            } finally {
                // The selection is cleared even when the loop returns on cancel.
                items.clear();
            }
            if (!this.cancelled) {
                callback.onCacheDeleteDone();
            }
        }
    }
}
