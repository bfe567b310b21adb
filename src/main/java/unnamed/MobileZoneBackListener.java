package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class MobileZoneBackListener extends TitleBarBackListener {
    public MobileZoneBackListener(Activity activity) {
        super(activity);
    }
}
