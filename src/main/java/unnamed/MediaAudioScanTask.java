/*
 * Lists every row of the external audio media store, in its default sort order, as a FileItem
 * through MediaAudioScanCallback, then sends onMediaAudioScanDone unless cancelled.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 扫描任务-音频
 */
final class MediaAudioScanTask extends BaseScanTask {

    public MediaAudioScanTask(BaseCallback callback) {
        super(callback);
    }

    @Override
    public final void execute() {
        if (cancelled) {
            return;
        }
		MediaAudioScanCallback callback = (MediaAudioScanCallback) this.callback;
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = AppManager.getInstance().context.getContentResolver().query(uri, null, null, null,
                android.provider.MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // A null cursor means the store could not be queried, and Done is sent without checking
        // cancel.
        if (cursor == null) {
        	callback.onMediaAudioScanDone();
            return;
        }
		FileItem item;
		while (cursor.moveToNext()) {
			item = new FileItem();
			try {
				// path takes the display name, text the file path, level the row _ID and size the
				// SIZE column; a row that lacks one of these columns throws and is only logged.
				item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
				item.text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				item.level = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
				item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				// Cancel only silences the rows that follow; the loop still reads to the end and
				// closes the cursor.
				if (!cancelled) {
					callback.onMediaAudioFound(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		if (!cancelled) {
			callback.onMediaAudioScanDone();
		}
	}
}
