package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class TrafficLockClickListener extends TitleBarBackListener {
    public TrafficLockClickListener(Activity activity) {
        super(activity);
    }
}
