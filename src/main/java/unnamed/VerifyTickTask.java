package unnamed;

import com.torrovik.mobileguard.privacy.PrivacyAgainVerifyGesturePassActivity;

/**
 * Counts the lock down once a second, keeping what is left (remeberMyPassverify); then drawing
 * is allowed again.
 */
public class VerifyTickTask implements Runnable {
    private final PrivacyAgainVerifyGesturePassActivity activity;

    public VerifyTickTask(PrivacyAgainVerifyGesturePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int left = PrivacyAgainVerifyGesturePassActivity.lockoutSeconds;
        PrivacyAgainVerifyGesturePassActivity.getEditor(activity).putString("remeberMyPassverify", String.valueOf(left)).commit();
        if (left > 0) {
            PrivacyAgainVerifyGesturePassActivity.getMessageText(activity).setText("输入错误次数过多，请" + left + "秒后重试");
            PrivacyAgainVerifyGesturePassActivity.lockoutSeconds = left - 1;
            PrivacyAgainVerifyGesturePassActivity.getHandler(activity).postDelayed(this, 1000);
        } else {
            PrivacyAgainVerifyGesturePassActivity.setRetryCount(activity, 0);
            PrivacyAgainVerifyGesturePassActivity.getMessageText(activity).setText("请输入您的当前密码进行验证");
            PrivacyAgainVerifyGesturePassActivity.getLockPatternView(activity).setEnabled(true);
            PrivacyAgainVerifyGesturePassActivity.getLockPatternView(activity).clearPattern();
        }
    }
}
