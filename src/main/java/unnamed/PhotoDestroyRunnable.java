package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyShowPhotoActivity;

/** As the screen closes, the photos opened for viewing are hidden again. */
public class PhotoDestroyRunnable implements Runnable {
    private final PrivacyShowPhotoActivity activity;

    public PhotoDestroyRunnable(PrivacyShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (FileItem item : activity.selectedItems) {
            PrivacyFileUtil.restoreItem(item);
        }
    }
}
