package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyShowPhotoActivity;

/** Hides again, off the main thread, the photos that were opened for viewing. */
public class PhotoLoadRunnable implements Runnable {
    private final PrivacyShowPhotoActivity activity;

    public PhotoLoadRunnable(PrivacyShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrivacyShowPhotoActivity.reloadPictures(activity);
    }
}
