/*
 * Lists videos from MediaStore ordered by title and reports each as a FileItem with the display
 * name in path, the stored file path in text, the row id in level and the size column in size.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

final class VideoScanTask extends BaseScanTask {

	public VideoScanTask(BaseCallback callback) {
		super(callback);
	}

	@Override
	public final void execute() {
		if (cancelled)
			return;
		VideoScanHost host = (VideoScanHost) callback;
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = AppManager.getInstance().context.getContentResolver().query(uri, null, null, null, "title");
		// A null cursor still reports completion straight away.
		if (cursor == null) {
			host.onVideoHostScanDone();
		} else {
			while (cursor.moveToNext()) {
				FileItem media = new FileItem();
				try {
					media.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					media.text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					media.level = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					media.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

					// Cancelling stops reporting, but the loop keeps draining the cursor and the
					// final done call is skipped.
					if (cancelled)
						continue;
					host.onVideoHostFound(media);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			cursor.close();
			if (cancelled)
				return;
			host.onVideoHostScanDone();
		}
	}
}
