/*
 * Scans external storage for APK files through FileScanner and reports two kinds of archive
 * through onDuplicateFound: archives that can't be parsed, and archives whose package is installed
 * at the same or a newer version code. Each report is followed by a 3 ms pause. execute sends
 * onDuplicateScanDone once scan returns, not from onScanFinished, and sends nothing after
 * cancellation.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;

final class ApkScanTask extends BaseScanTask implements FileFilter {
    public ApkScanTask(BaseCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (!this.cancelled) {
            final DuplicateScanCallback callback = (DuplicateScanCallback) this.callback;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                try {
                    FileScanner.scan(FileType.APK, new ScanCallback() {
                        @Override
                        public final void onFileFound(File apkFile) {
                            ApkInfo apk = ApkTaskFactory.getApkInfo(apkFile.getAbsolutePath());
                            ApkInfo apkInfo;
                            // An unparsable archive is still reported, as a hidden, unlocked entry
                            // with a fixed name and an empty package title.
                            if (apk == null) {
                                apkInfo = new ApkInfo();
                                apkInfo.name = "\u7834\u635f\u5305";
                                apkInfo.title = "";
                                apkInfo.locked = false;
                                apkInfo.hidden = true;
                                apk = apkInfo;
                            } else {
                                // Only report packages whose app is already installed at this version or newer
                                apk.locked = ApkTaskFactory.isInstalledAtLeast(apk.title, apk.count);
                                // For example, an archive with version code 10 is reported when
                                // version 12 is installed, and skipped when 9 or nothing is
                                // installed.
                                if (!apk.locked) {
                                    return;
                                }
                            }
                            apk.path = apkFile.getAbsolutePath();
                            apk.size = apkFile.length();
                            if (ApkScanTask.this.cancelled) {
                                // Once the task is cancelled, nothing more is reported and the
                                // scan callback's own cancelled flag is set instead.
                                this.cancelled = true;
                            } else {
                                callback.onDuplicateFound(apk);
                                try {
                                    Thread.sleep(3);
                                } catch (InterruptedException e) {
                                }
                            }
                        }

                        @Override
                        public final void onScanFinished() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!this.cancelled) {
                    callback.onDuplicateScanDone();
                    return;
                }
                return;
            }
            callback.onDuplicateScanDone();
        }
    }

    @Override
    public final boolean accept(File f) {
        // Keeps directories and files whose name ends in ".apk"; the match is case-sensitive, so
        // "app.APK" is rejected.
        return f.isDirectory() || f.getName().endsWith(".apk");
    }
}
