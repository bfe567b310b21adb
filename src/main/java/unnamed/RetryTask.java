package unnamed;

import com.torrovik.mobileguard.privacy.UnlockGesturePasswordActivity;

/**
 * Counts the gesture lock's 30 seconds down, once a second, keeping what is left
 * (remeberMyPass) for a screen opened again meanwhile; then drawing is allowed again.
 */
public class RetryTask implements Runnable {
    private final UnlockGesturePasswordActivity activity;

    public RetryTask(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int left = UnlockGesturePasswordActivity.remainingLockSeconds;
        UnlockGesturePasswordActivity.getPrefsEditor(activity).putString("remeberMyPass", String.valueOf(left)).commit();
        if (left > 0) {
            UnlockGesturePasswordActivity.getTipText(activity).setText("输入错误次数过多，请" + left + "秒后重试");
            UnlockGesturePasswordActivity.remainingLockSeconds = left - 1;
            UnlockGesturePasswordActivity.getHandler(activity).postDelayed(this, 1000);
        } else {
            UnlockGesturePasswordActivity.setErrorCount(activity, 0);
            UnlockGesturePasswordActivity.getTipText(activity).setText("请绘制解锁图案");
            UnlockGesturePasswordActivity.getLockPatternView(activity).setEnabled(true);
            UnlockGesturePasswordActivity.getLockPatternView(activity).clearPattern();
        }
    }
}
