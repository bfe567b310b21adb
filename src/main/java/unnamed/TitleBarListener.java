package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class TitleBarListener extends TitleBarBackListener {
    public TitleBarListener(Activity activity) {
        super(activity);
    }
}
