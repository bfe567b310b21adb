/*
 * Deletes the FolderItems returned by getApkSelected, using each item's name as the file path.
 * Each success is reported through onApkDeleted, followed by a final onApkDeleteDone. A cancel
 * returns without the done callback, and the selection is cleared in every case.
 */
package unnamed;

import java.io.File;
import java.util.List;

final class LargeFileCleanTask extends CleanTask {
    public LargeFileCleanTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (!this.cancelled) {
            ApkDeleteCallback callback = (ApkDeleteCallback) this.callback;
            List items = callback.getApkSelected();
            if (items.isEmpty()) {
                callback.onApkDeleteDone();
                return;
            }
            try {
                for (Object item : items) {
                    if (this.cancelled) {
                        return;
                    }
                    // Entries that aren't FolderItems are skipped without a callback.
                    if (item instanceof FolderItem) {
                        FolderItem folder = (FolderItem) item;
                        boolean ok = true;
                        // An empty name skips deletion but still reports the item as deleted.
                        if (!Checks.isEmpty(folder.name)) {
                            ok = FileUtil.deleteFile(new File(folder.name));
                        }
                        if (this.cancelled) {
                            return;
                        }
                        if (ok) {
                            callback.onApkDeleted(folder);
                        }
                    }
                }
            } finally {
                items.clear();
            }
            if (!this.cancelled) {
                callback.onApkDeleteDone();
            }
        }
    }
}
