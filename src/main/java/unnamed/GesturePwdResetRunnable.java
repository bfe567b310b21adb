package unnamed;

import com.torrovik.mobileguard.privacy.CreateGesturePasswordActivity;

/** Starts the drawing over: the first drawing is forgotten. */
public class GesturePwdResetRunnable implements Runnable {
    private final CreateGesturePasswordActivity activity;

    public GesturePwdResetRunnable(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreateGesturePasswordActivity.setConfirming(activity, false);
        CreateGesturePasswordActivity.setPendingPassword(activity, "");
        CreateGesturePasswordActivity.resetAttempts(activity);
        CreateGesturePasswordActivity.getTipText(activity).setText("请设置您的密码");
        CreateGesturePasswordActivity.getLockPatternView(activity).clearPattern();
    }
}
