package unnamed;

import android.content.Intent;

import com.torrovik.mobileguard.privacy.PrivacyShowDocumentActivity;

import java.util.List;

/** Puts the picked files into the vault, off the main thread, then the list shows them. */
public class DocumentImportRunnable implements Runnable {
    private final PrivacyShowDocumentActivity activity;
    private final Intent data;

    public DocumentImportRunnable(PrivacyShowDocumentActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        List<String> paths = data.getStringArrayListExtra("RESULT");
        if (paths != null) {
            for (String path : paths) {
                activity.vault.hide(path, 2);
            }
        }
        activity.messageHandler.sendEmptyMessage(1);
    }
}
