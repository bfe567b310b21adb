package unnamed;

import android.app.Activity;

/**
 * The traffic warning's cancel closes it.
 */
public final class CancelClickListener extends TitleBarBackListener {
    public CancelClickListener(Activity activity) {
        super(activity);
    }
}
