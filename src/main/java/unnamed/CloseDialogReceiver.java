package unnamed;

import android.app.Activity;

/**
 * The privacy room's home-key receiver; see {@link SystemDialogReceiver}.
 */
public final class CloseDialogReceiver extends SystemDialogReceiver {

    public CloseDialogReceiver(Activity activity, byte ignored) {
        super(activity, ignored);
    }
}
