package unnamed;

import com.torrovik.mobileguard.privacy.CreateGesturePasswordActivity;

/** Clears a refused drawing. */
public class GesturePwdRetryRunnable implements Runnable {
    private final CreateGesturePasswordActivity activity;

    public GesturePwdRetryRunnable(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreateGesturePasswordActivity.getLockPatternView(activity).clearPattern();
    }
}
