package unnamed;

import android.content.Intent;

import com.torrovik.mobileguard.privacy.PrivacyShowPhotoActivity;

import java.util.List;

/** Puts the picked photos into the vault, off the main thread, then the list shows them. */
public class PhotoEncryptRunnable implements Runnable {
    private final PrivacyShowPhotoActivity activity;
    private final Intent data;

    public PhotoEncryptRunnable(PrivacyShowPhotoActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        activity.encrypting = true;
        List<String> paths = data.getStringArrayListExtra("PhotoRESULT");
        if (paths != null) {
            for (String path : paths) {
                activity.vault.hide(path, 0);
            }
        }
        activity.encrypting = false;
        activity.messageHandler.sendEmptyMessage(1);
    }
}
