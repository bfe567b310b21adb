package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

final class VideoCleanTask extends CleanTask {

	public VideoCleanTask(CleanJob job) {
		super(job);
	}

	@Override
	public final void execute() {
		if (cancelled)
			return;
		VideoCleanHost host = (VideoCleanHost) callback;
		List<?> list = host.getItems();
		// An empty list still reports finish, so the host is never left waiting.
		if (list.isEmpty()) {
			host.onCleanFinished();
			return;
		}
		try {
			for (Object o : list) {
				if (cancelled)
					return;
				if (!(o instanceof MediaItem))
					continue;
				MediaItem item = (MediaItem) o;
				Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				// Rows are matched by display name, so every row with that name is removed.
				String[] whereVal = { item.name };
				int dd = AppContext
						.getInstance()
						.context
						.getContentResolver()
						.delete(uri, MediaStore.Video.Media.DISPLAY_NAME + "=?", whereVal);
				// A row counts as removed unless delete returns -1. The file delete runs first and
				// must also succeed when text holds a path.
				boolean ll = dd != -1;
				boolean cc = !StringUtil.isEmpty(item.text);
				if (cc)
					ll = FileUtil.delete(new File(item.text)) && ll;
				if (cancelled)
					return;
				if (ll) {
					MediaScannerConnection.scanFile(AppContext.getInstance().context, whereVal, null, null);
					host.onItemCleaned(item);
				}
			}
		} finally {
			// This runs even on a cancelled return, so the host's list is always emptied after an
			// attempt.
			list.clear();
		}
		if (cancelled)
			return;
		host.onCleanFinished();
	}
}
