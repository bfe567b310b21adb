package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import com.torrovik.mobileguard.privacy.PrivacyCatchVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Finds the folders of the media store's videos, off the main thread. */
public class VideoLoadRunnable implements Runnable {
    private final PrivacyCatchVideoActivity activity;

    public VideoLoadRunnable(PrivacyCatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, MediaFileInfo> folders = new LinkedHashMap<String, MediaFileInfo>();
        Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                File file = new File(c.getString(0));
                if (!file.isFile()) {
                    continue;
                }
                MediaFileInfo folder = folders.get(file.getParent());
                if (folder == null) {
                    folder = new MediaFileInfo();
                    folder.path = file.getParent();
                    folder.name = file.getParentFile().getName();
                    folders.put(folder.path, folder);
                }
                folder.count++;
            }
            c.close();
        }
        List<MediaFileInfo> list = new ArrayList<MediaFileInfo>(folders.values());
        PrivacyCatchVideoActivity.setCachedVideos(activity, list);
        PrivacyCatchVideoActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
