package unnamed;

import android.content.Intent;
import android.graphics.Color;

import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.privacy.CreateOldGestureNewPsdActivity;
import com.torrovik.mobileguard.privacy.PrivacyAgainVerifyGesturePassActivity;

import java.util.List;

/**
 * The current pattern, drawn right, lets a new one be drawn; five wrong ones lock drawing for
 * 30 seconds.
 */
public class VerifyPatternListener implements PatternDetectedListener {
    private final PrivacyAgainVerifyGesturePassActivity activity;

    public VerifyPatternListener(PrivacyAgainVerifyGesturePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String password = PrivacyAgainVerifyGesturePassActivity.patternToString(pattern);
        LockPatternView view = PrivacyAgainVerifyGesturePassActivity.getLockPatternView(activity);
        if (PrivacyAgainVerifyGesturePassActivity.isSameText(password,
                PrivacyAgainVerifyGesturePassActivity.getRealPassword(activity))) {
            PrivacyAgainVerifyGesturePassActivity.setRetryCount(activity, 0);
            activity.startActivity(new Intent(activity, CreateOldGestureNewPsdActivity.class));
            activity.finish();
            return;
        }
        int errors = PrivacyAgainVerifyGesturePassActivity.getRetryCount(activity) + 1;
        PrivacyAgainVerifyGesturePassActivity.setRetryCount(activity, errors);
        view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        PrivacyAgainVerifyGesturePassActivity.getMessageText(activity).setTextColor(Color.RED);
        if (errors >= 5) {
            view.setEnabled(false);
            PrivacyAgainVerifyGesturePassActivity.lockoutSeconds = 30;
            PrivacyAgainVerifyGesturePassActivity.getHandler(activity).postDelayed(activity.tickRunnable, 0);
        } else {
            PrivacyAgainVerifyGesturePassActivity.showToast(activity, "密码错误，还可以再输入" + (5 - errors) + "次");
            PrivacyAgainVerifyGesturePassActivity.getHandler(activity)
                    .postDelayed(PrivacyAgainVerifyGesturePassActivity.getLockoutRunnable(activity), 1000);
        }
    }
}
