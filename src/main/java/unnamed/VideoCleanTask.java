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
				// Rows are matched by display name, so every row with that name is removed.
				String[] whereVal = { item.path };
				int dd = AppManager
						.getInstance()
						.context
						.getContentResolver()
						.delete(uri, MediaStore.Video.Media.DISPLAY_NAME + "=?", whereVal);
				// A row counts as removed unless delete returns -1. The file delete runs first and
				// must also succeed when text holds a path.
				boolean ll = dd != -1;
				boolean cc = !Checks.isEmpty(item.text);
				if (cc)
					ll = FileUtil.delete(new File(item.text)) && ll;
				if (cancelled)
					return;
				if (ll) {
					MediaScannerConnection.scanFile(AppManager.getInstance().context, whereVal, null, null);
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
