package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyShowPhotoActivity;

/** Shows the photo list anew on the main thread. */
public class PhotoRefreshRunnable implements Runnable {
    private final PrivacyShowPhotoActivity activity;

    public PhotoRefreshRunnable(PrivacyShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrivacyShowPhotoActivity.getPhotoAdapter(activity).notifyDataSetChanged();
        PrivacyShowPhotoActivity.getLoadingDialog(activity).dismiss();
    }
}
