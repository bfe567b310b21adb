package unnamed;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.LockPatternView;
import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;

import java.util.List;

/**
 * A new gesture password: drawn twice alike (four cells at least), a dialog asks to keep it.
 */
public class NewPsdPatternListener implements PatternDetectedListener {
    private final CreateGestureNewPsdActivity activity;

    public NewPsdPatternListener(CreateGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        LockPatternView view = CreateGestureNewPsdActivity.getLockPatternView(activity);
        if (pattern.size() < 4) {
            CreateGestureNewPsdActivity.showToast(activity, "至少连接4个点，请重新绘制");
            view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            CreateGestureNewPsdActivity.getHandler(activity)
                    .postDelayed(CreateGestureNewPsdActivity.getClearPattern(activity), 1000);
            return;
        }
        String password = CreateGestureNewPsdActivity.patternToString(pattern);
        if (!CreateGestureNewPsdActivity.isConfirming(activity)) {
            CreateGestureNewPsdActivity.setPendingPassword(activity, password);
            CreateGestureNewPsdActivity.setConfirming(activity, true);
            CreateGestureNewPsdActivity.getTipText(activity).setText("请再次绘制解锁图案");
            view.clearPattern();
        } else if (password.equals(CreateGestureNewPsdActivity.getPendingPassword(activity))) {
            CreateGestureNewPsdActivity.setConfirmedPassword(activity, password);
            CustomDialog dialog = new CustomDialog(activity, "提示", "确定使用新绘制的图案作为密码？");
            dialog.setButtonOnClickListener(R.id.btn_left, activity.firstClickListener);
            dialog.setButtonOnClickListener(R.id.btn_middle, activity.secondClickListener);
            CreateGestureNewPsdActivity.setPattern(activity, dialog);
            dialog.show();
        } else {
            CreateGestureNewPsdActivity.showToast(activity, "两次绘制不一致，请重新设置");
            activity.runnable.run();
        }
    }
}
