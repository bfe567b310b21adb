/*
 * Walks external storage breadth-first and reports every non-APK file larger than 10 MiB through
 * onApkFound, followed by onApkScanDone. Directories go on a queue and are listed with this class
 * as the filter. Each reported file becomes a FolderItem with its name, absolute path, size and
 * extension, and a 5 ms pause follows each report. Cancellation is checked between directories and
 * between files, and it suppresses the done callback.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

final class LargeFileScanTask extends BaseScanTask implements FileFilter {
    public LargeFileScanTask(BaseCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (!this.cancelled) {
            ApkScanCallback callback = (ApkScanCallback) this.callback;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                try {
                    File sd = Environment.getExternalStorageDirectory();
                    // Holds the directories still to list; taking from index 0 and adding at the
                    // end gives breadth-first order.
                    List<File> dirs = new ArrayList();
                    dirs.add(sd);
                    while (!this.cancelled && dirs.size() > 0) {
                        File dir = dirs.remove(0);
                        if (dir.isDirectory()) {
                            // listFiles returns null for unreadable directories; those directories
                            // and empty ones are skipped.
                            File[] files = dir.listFiles(this);
                            if (files != null) {
                                if (files.length != 0) {
                                    for (File file : files) {
                                        if (this.cancelled) {
                                            // This break leaves only the file loop; the while
                                            // condition then ends the walk.
                                            break;
                                        } else if (file.isDirectory()) {
                                            dirs.add(file);
                                        } else {
                                            FolderItem item = new FolderItem();
                                            String name = file.getName();
                                            item.path = name;
                                            item.name = file.getAbsolutePath();
                                            item.size = file.length();
                                            int pos = name.lastIndexOf(".");
                                            if (pos == -1) {
                                                // The extension is the text after the last dot:
                                                // "movie.mkv" gives "mkv", "README" gives "", and
                                                // "archive." also gives "".
                                                item.info = "";
                                            } else {
                                                item.info = name.substring(pos + 1, name.length());
                                            }
                                            if (this.cancelled) {
                                                break;
                                            }
                                            callback.onApkFound(item);
                                            try {
                                                Thread.sleep(5);
                                            } catch (InterruptedException e) {
                                            }
                                        }
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception from listing or reading sizes ends the whole walk, but done is
                    // still sent unless the task was cancelled.
                    e.printStackTrace();
                }
                if (!this.cancelled) {
                    callback.onApkScanDone();
                    return;
                }
                return;
            }
            callback.onApkScanDone();
        }
    }

    @Override
    public final boolean accept(File f) {
        // 10485760 is 10 × 1024 × 1024 bytes. Files of exactly that size are left out, as are
        // names ending in ".apk".
        return f.isDirectory() || (!f.getName().endsWith(".apk") && f.length() > 10485760);
    }
}
