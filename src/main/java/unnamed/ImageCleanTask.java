/*
 * Deletes the images the host has selected: for each FileItem, the thumbnail rows whose data path
 * equals its text are removed from MediaStore and the file itself is deleted. Each removed item is
 * reported to the host, and completion is reported after the whole list unless the task was
 * cancelled.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

final class ImageCleanTask extends CleanTask {

	public ImageCleanTask(TaskCallback job) {
		super(job);
	}

	@Override
	public final void execute() {
		if (cancelled)
			return;
		ImageCleanHost host = (ImageCleanHost) callback;
		List<?> list = host.getImageSelected();
		// An empty selection reports completion at once.
		if (list.isEmpty()) {
			host.onImageCleanDone();
			return;
		}
		try {
			for (Object o : list) {
				if (cancelled)
					return;
				if (!(o instanceof FileItem))
					continue;
				FileItem item = (FileItem) o;
				Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
				String[] whereVal = { item.text };
				int deletedRows = AppManager
						.getInstance()
						.context
						.getContentResolver()
						.delete(uri, MediaStore.Images.Thumbnails.DATA + "=?", whereVal);
				// Without a path, the item counts as removed only when delete removes a row. The file
				// delete runs first and must also succeed when text holds a path.
				boolean hasPath = !Checks.isEmpty(item.text);
				boolean removed = deletedRows > 0 || hasPath;
				if (hasPath)
					removed = FileUtil.delete(new File(item.text)) && removed;
				if (cancelled)
					return;
				if (removed) {
					// The media scanner is asked to rescan the path so its record follows the
					// deletion.
					MediaScannerConnection.scanFile(AppManager.getInstance().context, whereVal, null, null);
					host.onImageDeleted(item);
				}
			}
		} finally {
			// The selection list is emptied whether the loop finishes, returns on cancel or
			// throws.
			list.clear();
		}
		if (cancelled)
			return;
		host.onImageCleanDone();
	}
}
