/*
 * Deletes the selected images. For each FileItem it removes matching rows from the external images
 * media store, deletes the file at item.text when one is set, has that path rescanned and reports
 * onMediaImageDeleted, then sends onMediaImageDeleteDone unless cancelled. item.path is the
 * display name and item.text the file path, as MediaImageScanTask sets them.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

/**
 * 清理任务-图片
 */
final class MediaImageDeleteTask extends CleanTask {
    public MediaImageDeleteTask(TaskCallback callback) {
        super(callback);
    }

    @Override
     public final void execute() {
        if (cancelled) {
        	return;
        }
		MediaImageDeleteCallback cb = (MediaImageDeleteCallback) this.callback;
		List<Object> tempList = cb.getMediaImageSelected();
		if (tempList.isEmpty()) {
			cb.onMediaImageDeleteDone();
			return;
		}
		try {
			for (Object obj : tempList) {
				if (cancelled) {
					return;
				}
				if (obj instanceof FileItem) {
					FileItem item = (FileItem) obj;
					// Rows match by display name, and also by file path when the item has one.
					Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					String where = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
					String[] args = new String[] { item.path };
					if (!Checks.isEmpty(item.text)) {
						where += " AND " + MediaStore.MediaColumns.DATA + "=?";
						args = new String[] { item.path, item.text };
					}
					int deletedRows = AppManager.getInstance().context.getContentResolver().delete(uri, where, args);
					// Without a file path, the item counts only when delete removed a row.
					boolean result = deletedRows > 0 || !Checks.isEmpty(item.text);
					if (!Checks.isEmpty(item.text)) {
						// Since result is true whenever text is set, this line makes the file
						// delete decide; for example, 0 rows removed with the file deleted still
						// counts.
						result = FileUtil.delete(new File(item.text)) && result;
					}
					if (cancelled) {
						return;
					}
					if (result) {
						if (!Checks.isEmpty(item.text)) {
							// Rescanning the deleted path lets the media scanner update its index.
							MediaScannerConnection.scanFile(AppManager.getInstance().context, new String[] { item.text }, null, null);
						}
						cb.onMediaImageDeleted(item);
					}
				}
			}
		} finally {
			// Runs on cancel returns and on exceptions as well; CleanTask.call reports exceptions
			// through onFailure unless cancelled.
			tempList.clear();
		}
		if (!cancelled) {
			cb.onMediaImageDeleteDone();
		}
     }
 }
