package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class TrafficUseClickListener extends TitleBarBackListener {
    public TrafficUseClickListener(Activity activity) {
        super(activity);
    }
}
