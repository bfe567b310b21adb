package unnamed;

import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;

/** Clears a refused drawing. */
public class NewPsdRetryRunnable implements Runnable {
    private final CreateGestureNewPsdActivity activity;

    public NewPsdRetryRunnable(CreateGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreateGestureNewPsdActivity.getLockPatternView(activity).clearPattern();
    }
}
