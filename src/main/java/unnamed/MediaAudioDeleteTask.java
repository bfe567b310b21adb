package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

/**
 * 清理任务-音频
 */
final class MediaAudioDeleteTask extends CleanTask {
    public MediaAudioDeleteTask(TaskCallback callback) {
        super(callback);
    }

    @Override
     public final void execute() {
        if (cancelled) {
            return;
        }
		MediaAudioDeleteCallback cb = (MediaAudioDeleteCallback) this.callback;
		List<Object> tempList = cb.getMediaAudioSelected();
		if (tempList.isEmpty()) {
			cb.onMediaAudioDeleteDone();
			return;
		}
		try {
			for (Object obj : tempList) {
				if (cancelled) {
					return;
				}
				if (obj instanceof FileItem) {
					FileItem item = (FileItem) obj;
					// Rows match by display name only, so every audio row sharing that name is
					// removed, not just this item.
					Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					String where = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
					String[] args = new String[] { item.path };
					int intentResult = AppManager.getInstance().context.getContentResolver().delete(uri, where, args);
					// ContentResolver.delete returns a row count, so any normal return, including
					// zero, passes here.
					boolean result = intentResult != -1;
					if (!Checks.isEmpty(item.text)) {
						// The file at item.text must also be deleted for the item to count.
						result = FileUtil.delete(new File(item.text)) && result;
					}
					if (cancelled) {
						return;
					}
					// Only items whose result holds are rescanned and reported deleted.
					if (result) {
						MediaScannerConnection.scanFile(AppManager.getInstance().context, args, null, null);
						cb.onMediaAudioDeleted(item);
					}
				}
			}
		} finally {
			// The caller's list is emptied even when the loop stops for cancel.
			tempList.clear();
		}
		if (!cancelled) {
			cb.onMediaAudioDeleteDone();
		}
     }
 }
