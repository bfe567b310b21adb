package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

final class VideoCleanTask extends CleanTask {

	public VideoCleanTask(TaskCallback job) {
		super(job);
	}

	@Override
	public final void execute() {
		if (cancelled)
			return;
		VideoCleanHost host = (VideoCleanHost) callback;
		List<?> list = host.getVideoSelected();
		// An empty list still reports finish, so the host is never left waiting.
		if (list.isEmpty()) {
			host.onVideoCleanDone();
			return;
		}
		try {
			for (Object o : list) {
				if (cancelled)
					return;
				if (!(o instanceof FileItem))
					continue;
				FileItem item = (FileItem) o;
				Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				boolean cc = !Checks.isEmpty(item.text);
				// Rows are matched by file path when one is known, else by display name.
				String[] whereVal = cc ? new String[] { item.text } : new String[] { item.path };
				int dd = AppManager
						.getInstance()
						.context
						.getContentResolver()
						.delete(uri, (cc ? MediaStore.Video.Media.DATA : MediaStore.Video.Media.DISPLAY_NAME) + "=?", whereVal);
				// Without a path, the item counts as removed only when delete removes a row. The file
				// delete runs first and must also succeed when text holds a path.
				boolean ll = dd > 0 || cc;
				if (cc)
					ll = FileUtil.delete(new File(item.text)) && ll;
				if (cancelled)
					return;
				if (ll) {
					if (cc)
						MediaScannerConnection.scanFile(AppManager.getInstance().context, new String[] { item.text }, null, null);
					host.onVideoDeleted(item);
				}
			}
		} finally {
			// This runs even on a cancelled return, so the host's list is always emptied after an
			// attempt.
			list.clear();
		}
		if (cancelled)
			return;
		host.onVideoCleanDone();
	}
}
