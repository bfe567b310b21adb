package unnamed;

import android.app.Activity;

/**
 * The title bar's back button closes the screen.
 */
public final class FeedbackBackListener extends TitleBarBackListener {
    public FeedbackBackListener(Activity activity) {
        super(activity);
    }
}
