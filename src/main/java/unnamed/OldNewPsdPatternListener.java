package unnamed;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.privacy.CreateOldGestureNewPsdActivity;

import java.util.List;

/**
 * A new gesture password: drawn twice alike (four cells at least), a dialog asks to keep it.
 */
public class OldNewPsdPatternListener implements PatternDetectedListener {
    private final CreateOldGestureNewPsdActivity activity;

    public OldNewPsdPatternListener(CreateOldGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        LockPatternView view = CreateOldGestureNewPsdActivity.getLockPatternView(activity);
        if (pattern.size() < 4) {
            CreateOldGestureNewPsdActivity.showToast(activity, "至少连接4个点，请重新绘制");
            view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            CreateOldGestureNewPsdActivity.getHandler(activity)
                    .postDelayed(CreateOldGestureNewPsdActivity.getClearPattern(activity), 1000);
            return;
        }
        String password = CreateOldGestureNewPsdActivity.patternToString(pattern);
        if (!CreateOldGestureNewPsdActivity.isConfirming(activity)) {
            CreateOldGestureNewPsdActivity.setPendingPassword(activity, password);
            CreateOldGestureNewPsdActivity.setConfirming(activity, true);
            CreateOldGestureNewPsdActivity.getTipText(activity).setText("请再次绘制解锁图案");
            view.clearPattern();
        } else if (password.equals(CreateOldGestureNewPsdActivity.getPendingPassword(activity))) {
            CreateOldGestureNewPsdActivity.setConfirmedPassword(activity, password);
            CustomDialog dialog = new CustomDialog(activity, "提示", "确定使用新绘制的图案作为密码？");
            dialog.setButtonOnClickListener(R.id.btn_left, activity.firstClickListener);
            dialog.setButtonOnClickListener(R.id.btn_middle, activity.secondClickListener);
            CreateOldGestureNewPsdActivity.setPattern(activity, dialog);
            dialog.show();
        } else {
            CreateOldGestureNewPsdActivity.showToast(activity, "两次绘制不一致，请重新设置");
            activity.runnable.run();
        }
    }
}
