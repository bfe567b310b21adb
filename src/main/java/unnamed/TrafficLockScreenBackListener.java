package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class TrafficLockScreenBackListener extends TitleBarBackListener {
    public TrafficLockScreenBackListener(Activity activity) {
        super(activity);
    }
}
