package unnamed;

import android.graphics.Color;

import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.privacy.AppWillOpenGestureActivity;

import java.util.List;

/**
 * A locked app's gesture check: the space's pattern lets the app open; five wrong ones lock
 * drawing for 30 seconds.
 */
public class GesturePatternListener implements PatternDetectedListener {
    private final AppWillOpenGestureActivity activity;

    public GesturePatternListener(AppWillOpenGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String password = AppWillOpenGestureActivity.patternToString(pattern);
        String real = AppWillOpenGestureActivity.getRealPassword(activity);
        if (AppWillOpenGestureActivity.passwordMatches(password, real)) {
            AppWillOpenGestureActivity.setWrongCount(activity, 0);
            activity.checkAndUnlock(password, real);
            return;
        }
        int errors = AppWillOpenGestureActivity.getWrongCount(activity) + 1;
        AppWillOpenGestureActivity.setWrongCount(activity, errors);
        LockPatternView view = AppWillOpenGestureActivity.getPatternView(activity);
        view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        AppWillOpenGestureActivity.getLeftButton(activity).setTextColor(Color.RED);
        if (errors >= 5) {
            view.setEnabled(false);
            AppWillOpenGestureActivity.surpnumber = 30;
            AppWillOpenGestureActivity.getHandler(activity).postDelayed(activity.countDown, 0);
        } else {
            AppWillOpenGestureActivity.getLeftButton(activity).setText("密码错误，还可以再输入" + (5 - errors) + "次");
            AppWillOpenGestureActivity.getHandler(activity)
                    .postDelayed(AppWillOpenGestureActivity.getRetryTask(activity), 1000);
        }
    }
}
