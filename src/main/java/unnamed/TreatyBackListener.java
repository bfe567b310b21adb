package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class TreatyBackListener extends TitleBarBackListener {
    public TreatyBackListener(Activity activity) {
        super(activity);
    }
}
