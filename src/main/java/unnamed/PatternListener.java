package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;
import com.torrovik.mobileguard.privacy.PrivacyRemainPsdActivity;

import java.util.List;

/**
 * The pattern that guarded the leftover privacy data: drawn right, the data comes into the
 * space; five wrong ones lock drawing for 30 seconds.
 */
public class PatternListener implements PatternDetectedListener {
    private final PrivacyRemainPsdActivity activity;

    public PatternListener(PrivacyRemainPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String password = PrivacyRemainPsdActivity.patternToString(pattern);
        PrivacyRemainPsdActivity.setCurrentPattern(activity, password);
        List<String> remains = RemainsManager.getRemainList(activity);
        PrivacyRemainPsdActivity.setPatternList(activity, remains);
        if (RemainsManager.checkPassword(activity, remains, EncodeUtil.encode(password, "utf-8"))
                && RemainsManager.importRemains(activity, remains)) {
            RemainsManager.setRemainsChecked(activity, true);
            Toast.makeText(activity, R.string.privacy_addremain_password_result_right, Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, PrivacyMenuActivity.class));
            activity.finish();
            return;
        }
        int errors = PrivacyRemainPsdActivity.getErrorCount(activity) + 1;
        PrivacyRemainPsdActivity.setErrorCount(activity, errors);
        activity.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        if (errors >= 5) {
            activity.lockPatternView.setEnabled(false);
            PrivacyRemainPsdActivity.remainingSeconds = 30;
            PrivacyRemainPsdActivity.getHandler(activity).postDelayed(activity.retryRunnable, 0);
        } else {
            PrivacyRemainPsdActivity.showToast(activity, "密码错误，还可以再输入" + (5 - errors) + "次");
            PrivacyRemainPsdActivity.getHandler(activity)
                    .postDelayed(PrivacyRemainPsdActivity.getTimeoutRunnable(activity), 1000);
        }
    }
}
