/*
 * Lists every row of the external images media store as a FileItem through MediaImageScanCallback,
 * then sends onMediaImageScanDone unless cancelled.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 扫描任务-图片
 */
final class MediaImageScanTask extends BaseScanTask {

	public MediaImageScanTask(BaseCallback callback) {
		super(callback);
	}

	@Override
	public final void execute() {
		if (cancelled) {
			return;
		}
		MediaImageScanCallback callback = (MediaImageScanCallback) this.callback;
		Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Sorting by bucket display name makes images from the same folder arrive together.
		Cursor cursor = AppManager.getInstance().context.getContentResolver().query(uri, null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		// A null cursor ends the scan with Done at once, without a cancel check.
		if (cursor == null) {
			callback.onMediaImageScanDone();
			return;
		}
		FileItem item;
		while (cursor.moveToNext()) {
			item = new FileItem();
			try {
				// path is the display name, text the file path, level the _ID and size the SIZE
				// column; a failing row is logged and skipped.
				item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
				item.text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				item.level = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
				item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
				if (!cancelled) {
					callback.onMediaImageFound(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		if (!cancelled) {
			callback.onMediaImageScanDone();
		}
	}
}
