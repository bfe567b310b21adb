package unnamed;

import android.content.Intent;
import android.graphics.Color;

import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;
import com.torrovik.mobileguard.privacy.UnlockGesturePasswordActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyPhoneActivity;

import java.util.List;

/**
 * The space's gesture lock: the stored pattern opens the space (or, when a private contact's
 * call or SMS brought the user here, its list); five wrong ones lock drawing for 30 seconds.
 */
public class LockListener implements PatternDetectedListener {
    private final UnlockGesturePasswordActivity activity;

    public LockListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String password = UnlockGesturePasswordActivity.patternToString(pattern);
        UnlockGesturePasswordActivity.setPassword(activity, password);
        LockPatternView view = UnlockGesturePasswordActivity.getLockPatternView(activity);
        if (UnlockGesturePasswordActivity.isSameString(password, UnlockGesturePasswordActivity.getRealPassword(activity))) {
            UnlockGesturePasswordActivity.setErrorCount(activity, 0);
            String flag = UnlockGesturePasswordActivity.getFlag(activity);
            Class<?> next = "call".equals(flag) ? PrivacyPhoneActivity.class
                    : "sms".equals(flag) ? PrivacyMsgActivity.class : PrivacyMenuActivity.class;
            activity.startActivity(new Intent(activity, next));
            activity.finish();
            return;
        }
        int errors = UnlockGesturePasswordActivity.getErrorCount(activity) + 1;
        UnlockGesturePasswordActivity.setErrorCount(activity, errors);
        view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        UnlockGesturePasswordActivity.getTipText(activity).setTextColor(Color.RED);
        if (errors >= 5) {
            view.setEnabled(false);
            UnlockGesturePasswordActivity.remainingLockSeconds = 30;
            UnlockGesturePasswordActivity.getHandler(activity).postDelayed(activity.retryTask, 0);
        } else {
            UnlockGesturePasswordActivity.getTipText(activity).setText("密码错误，还可以再输入" + (5 - errors) + "次");
            UnlockGesturePasswordActivity.getHandler(activity)
                    .postDelayed(UnlockGesturePasswordActivity.getRetryRunnable(activity), 1000);
        }
    }
}
