package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class TrafficWarmBackListener extends TitleBarBackListener {
    public TrafficWarmBackListener(Activity activity) {
        super(activity);
    }
}
