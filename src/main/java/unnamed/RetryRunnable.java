package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyRemainPsdActivity;
import com.torrovik.mobileguard.privacy.UnlockGesturePasswordActivity;

/**
 * On the gesture lock, clears a wrong drawing; on the leftover-data screen, counts its lock
 * down once a second (remeberMyPassremain) and then allows drawing again.
 */
public class RetryRunnable implements Runnable {
    private final UnlockGesturePasswordActivity unlock;
    private final PrivacyRemainPsdActivity remain;

    public RetryRunnable(UnlockGesturePasswordActivity activity) {
        this.unlock = activity;
        this.remain = null;
    }

    public RetryRunnable(PrivacyRemainPsdActivity activity) {
        this.unlock = null;
        this.remain = activity;
    }

    @Override
    public void run() {
        if (unlock != null) {
            UnlockGesturePasswordActivity.getLockPatternView(unlock).clearPattern();
            return;
        }
        int left = PrivacyRemainPsdActivity.remainingSeconds;
        PrivacyRemainPsdActivity.getPrefsEditor(remain).putString("remeberMyPassremain", String.valueOf(left)).commit();
        if (left > 0) {
            remain.tipText.setText("输入错误次数过多，请" + left + "秒后重试");
            PrivacyRemainPsdActivity.remainingSeconds = left - 1;
            PrivacyRemainPsdActivity.getHandler(remain).postDelayed(this, 1000);
        } else {
            PrivacyRemainPsdActivity.setErrorCount(remain, 0);
            remain.tipText.setText("请绘制原来的解锁图案");
            remain.lockPatternView.setEnabled(true);
            remain.lockPatternView.clearPattern();
        }
    }
}
