/*
 * Lists image thumbnails from MediaStore ordered by image id and reports each to the host as a
 * FileItem whose text is the stored path, path the file name, size the file length and level the
 * row id.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

final class ImageScanTask extends BaseScanTask {

	public ImageScanTask(BaseCallback callback) {
		super(callback);
	}

	@Override
	public final void execute() {
		if (cancelled)
			return;
		ImageScanHost host = (ImageScanHost) callback;
		Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
		Cursor cursor = AppManager
				.getInstance()
				.context
				.getContentResolver()
				.query(uri, null, null, null, MediaStore.Images.Thumbnails.IMAGE_ID + " ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FileItem media = new FileItem();
				try {
					media.text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
					File file = new File(media.text);
					media.path = file.getName();
					media.size = file.length();
					media.level = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID));

					// After cancel the loop keeps draining the cursor but stops reporting rows,
					// and the done call below is skipped.
					if (cancelled)
						continue;
					host.onImageHostFound(media);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			cursor.close();
		}
		if (cancelled || cancelled)
			return;
		host.onImageHostScanDone();
	}
}
