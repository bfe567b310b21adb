/*
 * Scans only the top level of mounted external storage and reports two kinds of leftovers through
 * ExternalStorageCallback: zero-length files, and non-hidden directories whose FileUtil.getSize is
 * 0, which are also marked flagged. Each is sent as a FolderItem whose path holds the entry name
 * and whose name holds its absolute path, and onExternalStorageDone ends the scan unless it was
 * cancelled.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * 扫描任务-垃圾
 */
final class ExternalStorageScanTask extends BaseScanTask {

	public ExternalStorageScanTask(BaseCallback callback) {
        super(callback);
    }
	
	@Override
	public final void execute() {
		if (cancelled) {
			return;
		}
		ExternalStorageCallback callback = (ExternalStorageCallback) this.callback;
		String state = Environment.getExternalStorageState();
		// Unmounted storage ends the scan at once with Done, without a cancel check.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			callback.onExternalStorageDone();
			return;
		}
        try {
			File externalStorageDirectory = Environment.getExternalStorageDirectory();
			File[] files = externalStorageDirectory.listFiles();
			if (files != null) {
				FolderItem temp;
				for (File file : files) {
					if (cancelled) {
						return;
					}
					if (file.isFile() && file.length() == 0L) {
						temp = new FolderItem();
						temp.path = file.getName();
						temp.name = file.getAbsolutePath();
						if (!cancelled) {
							callback.onExternalStorageFound(temp);
						}
						continue;
					}
					// Hidden directories are skipped, but hidden zero-length files were already
					// reported above.
					if (!file.isHidden() && file.isDirectory()) {
						long size = FileUtil.getSize(file);
						if (size == 0L) {
							temp = new FolderItem();
							temp.path = file.getName();
							temp.name = file.getAbsolutePath();
							temp.flagged = true;
							if (!cancelled) {
								callback.onExternalStorageFound(temp);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged, and the scan still ends with Done.
			e.printStackTrace();
		}
		if (!cancelled) {
			callback.onExternalStorageDone();
		}
	}
}
