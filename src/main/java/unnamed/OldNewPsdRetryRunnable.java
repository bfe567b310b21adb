package unnamed;

import com.torrovik.mobileguard.privacy.CreateOldGestureNewPsdActivity;

/** Clears a refused drawing. */
public class OldNewPsdRetryRunnable implements Runnable {
    private final CreateOldGestureNewPsdActivity activity;

    public OldNewPsdRetryRunnable(CreateOldGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreateOldGestureNewPsdActivity.getLockPatternView(activity).clearPattern();
    }
}
