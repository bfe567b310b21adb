package unnamed;

import com.torrovik.mobileguard.privacy.AppWillOpenGestureActivity;

/** Clears a wrong drawing. */
public class GestureRetryTask implements Runnable {
    private final AppWillOpenGestureActivity activity;

    public GestureRetryTask(AppWillOpenGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppWillOpenGestureActivity.getPatternView(activity).clearPattern();
    }
}
