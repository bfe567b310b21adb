package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyRemainPsdActivity;

/** Clears a wrong drawing. */
public class TimeoutRunnable implements Runnable {
    private final PrivacyRemainPsdActivity activity;

    public TimeoutRunnable(PrivacyRemainPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
    }
}
