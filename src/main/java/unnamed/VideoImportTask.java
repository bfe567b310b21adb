package unnamed;

import android.content.Intent;

import com.torrovik.mobileguard.privacy.PrivacyShowVideoActivity;

import java.util.List;

/** Puts the picked videos into the vault, off the main thread, then the list shows them. */
public class VideoImportTask implements Runnable {
    private final PrivacyShowVideoActivity activity;
    private final Intent data;

    public VideoImportTask(PrivacyShowVideoActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        List<String> paths = data.getStringArrayListExtra("VideoRESULT");
        if (paths != null) {
            for (String path : paths) {
                activity.vault.hide(path, 1);
            }
        }
        activity.messageHandler.sendEmptyMessage(1);
    }
}
