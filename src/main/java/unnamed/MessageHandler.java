package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.privacy.BaseShowActivity;

/**
 * A vault screen's handler: message 1 reads the vault's files of the screen's type into its list,
 * closes the progress dialog and tells the screen their count; 0 (work begun) does nothing.
 */
public class MessageHandler extends Handler {
    private final BaseShowActivity activity;
    private ShowCallback callback;

    public MessageHandler(BaseShowActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        if (activity instanceof ShowCallback) {
            callback = (ShowCallback) activity;
        }
    }

    public void setCallback(ShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing()) {
            return;
        }
        activity.vault.load(activity);
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (callback != null) {
            callback.onItemCountChanged(activity.fileItems.size());
        }
    }
}
