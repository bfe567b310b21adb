package unnamed;

import android.app.Activity;

/**
 * The home-key receiver of the privacy room and of the terms screen; see
 * {@link SystemDialogReceiver}.
 */
public final class CloseDialogReceiver extends SystemDialogReceiver {

    public CloseDialogReceiver(Activity activity, byte ignored) {
        super(activity, ignored);
    }

    public CloseDialogReceiver(Activity activity) {
        super(activity, (byte) 0);
    }
}
