package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class TrafficControlClickListener extends TitleBarBackListener {
    public TrafficControlClickListener(Activity activity) {
        super(activity);
    }
}
