/*
 * Deletes the APK files the listener selected, reporting each success through onFileDeleted and
 * then onFileDeleteDone. Cancellation stops all reporting, and the selection list is emptied
 * whether or not the loop completes.
 */
package unnamed;

import java.io.File;
import java.util.List;

final class ApkCleanTask extends CleanTask {
    public ApkCleanTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (!this.cancelled) {
            FileDeleteCallback callback = (FileDeleteCallback) this.callback;
            List items = callback.getFileSelected();
            if (items.isEmpty()) {
                callback.onFileDeleteDone();
                return;
            }
            try {
                for (Object item : items) {
                    if (this.cancelled) {
                        return;
                    }
                    // Items of any other type are skipped without a callback.
                    if (item instanceof ApkInfo) {
                        ApkInfo apk = (ApkInfo) item;
                        boolean ok = true;
                        // An ApkInfo with an empty path is reported as deleted without touching
                        // disk, because ok starts out true.
                        if (!Checks.isEmpty(apk.path)) {
                            ok = FileUtil.deleteFile(new File(apk.path));
                        }
                        if (this.cancelled) {
                            return;
                        }
                        if (ok) {
                            callback.onFileDeleted(apk);
                        }
                    }
                }
            } finally {
                // This also runs on the cancel returns, so the selection is cleared in every case.
                items.clear();
            }
            if (!this.cancelled) {
                callback.onFileDeleteDone();
            }
        }
    }
}
