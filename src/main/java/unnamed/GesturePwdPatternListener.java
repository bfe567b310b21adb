package unnamed;

import android.content.Intent;

import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.privacy.CreateGesturePasswordActivity;
import com.torrovik.mobileguard.privacy.PrivacyPasswordAnswerActivity;

import java.util.List;

/**
 * The first gesture password: drawn twice alike (four cells at least), it goes on to the
 * security question, which stores it.
 */
public class GesturePwdPatternListener implements PatternDetectedListener {
    private final CreateGesturePasswordActivity activity;

    public GesturePwdPatternListener(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        LockPatternView view = CreateGesturePasswordActivity.getLockPatternView(activity);
        if (pattern.size() < 4) {
            CreateGesturePasswordActivity.showToast(activity, "至少连接4个点，请重新绘制");
            view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            CreateGesturePasswordActivity.getHandler(activity)
                    .postDelayed(CreateGesturePasswordActivity.getClearPattern(activity), 1000);
            return;
        }
        String password = CreateGesturePasswordActivity.patternToString(pattern);
        if (!CreateGesturePasswordActivity.isConfirming(activity)) {
            CreateGesturePasswordActivity.setPendingPassword(activity, password);
            CreateGesturePasswordActivity.setConfirming(activity, true);
            CreateGesturePasswordActivity.getTipText(activity).setText("请再次绘制解锁图案");
            view.clearPattern();
        } else if (password.equals(CreateGesturePasswordActivity.getPendingPassword(activity))) {
            Intent intent = new Intent(activity, PrivacyPasswordAnswerActivity.class);
            intent.putExtra("mGetStringPassWord", password);
            intent.putExtra("newuserFirstLogin", "newuserFirstLogin");
            activity.startActivity(intent);
            activity.finish();
        } else {
            CreateGesturePasswordActivity.showToast(activity, "两次绘制不一致，请重新设置");
            activity.runnable.run();
        }
    }
}
