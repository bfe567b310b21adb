package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyAgainVerifyGesturePassActivity;

/** Clears a wrong drawing. */
public class VerifyLockoutTask implements Runnable {
    private final PrivacyAgainVerifyGesturePassActivity activity;

    public VerifyLockoutTask(PrivacyAgainVerifyGesturePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrivacyAgainVerifyGesturePassActivity.getLockPatternView(activity).clearPattern();
    }
}
