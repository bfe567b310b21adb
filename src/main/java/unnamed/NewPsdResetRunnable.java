package unnamed;

import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;

/** Starts the drawing over: the first drawing is forgotten. */
public class NewPsdResetRunnable implements Runnable {
    private final CreateGestureNewPsdActivity activity;

    public NewPsdResetRunnable(CreateGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreateGestureNewPsdActivity.setConfirming(activity, false);
        CreateGestureNewPsdActivity.setPendingPassword(activity, "");
        CreateGestureNewPsdActivity.resetAttempts(activity);
        CreateGestureNewPsdActivity.getTipText(activity).setText("请设置您的密码");
        CreateGestureNewPsdActivity.getLockPatternView(activity).clearPattern();
    }
}
