package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import com.torrovik.mobileguard.privacy.PrivacyCatchPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Finds the folders of the media store's pictures, off the main thread. */
public class PhotoLoadTask implements Runnable {
    private final PrivacyCatchPhotoActivity activity;

    public PhotoLoadTask(PrivacyCatchPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, FileItem> folders = new LinkedHashMap<String, FileItem>();
        Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                File file = new File(c.getString(0));
                if (!file.isFile()) {
                    continue;
                }
                FileItem folder = folders.get(file.getParent());
                if (folder == null) {
                    folder = new FileItem();
                    folder.path = file.getParent();
                    folder.text = file.getParentFile().getName();
                    folders.put(folder.path, folder);
                }
                folder.level++;
            }
            c.close();
        }
        List<FileItem> list = new ArrayList<FileItem>(folders.values());
        PrivacyCatchPhotoActivity.setAllPhotos(activity, list);
        PrivacyCatchPhotoActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
