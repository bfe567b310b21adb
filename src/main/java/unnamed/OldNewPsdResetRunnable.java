package unnamed;

import com.torrovik.mobileguard.privacy.CreateOldGestureNewPsdActivity;

/** Starts the drawing over: the first drawing is forgotten. */
public class OldNewPsdResetRunnable implements Runnable {
    private final CreateOldGestureNewPsdActivity activity;

    public OldNewPsdResetRunnable(CreateOldGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreateOldGestureNewPsdActivity.setConfirming(activity, false);
        CreateOldGestureNewPsdActivity.setPendingPassword(activity, "");
        CreateOldGestureNewPsdActivity.resetAttempts(activity);
        CreateOldGestureNewPsdActivity.getTipText(activity).setText("请设置您的密码");
        CreateOldGestureNewPsdActivity.getLockPatternView(activity).clearPattern();
    }
}
