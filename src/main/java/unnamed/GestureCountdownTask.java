package unnamed;

import com.torrovik.mobileguard.privacy.AppWillOpenGestureActivity;

/**
 * Counts the lock down once a second, keeping what is left (Lock_remeberMyPassverify); then
 * drawing is allowed again.
 */
public class GestureCountdownTask implements Runnable {
    private final AppWillOpenGestureActivity activity;

    public GestureCountdownTask(AppWillOpenGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int left = AppWillOpenGestureActivity.surpnumber;
        PreferenceUtils.getPreferences(activity).edit().putString("Lock_remeberMyPassverify", String.valueOf(left)).commit();
        if (left > 0) {
            AppWillOpenGestureActivity.getLeftButton(activity).setText("输入错误次数过多，请" + left + "秒后重试");
            AppWillOpenGestureActivity.surpnumber = left - 1;
            AppWillOpenGestureActivity.getHandler(activity).postDelayed(this, 1000);
        } else {
            AppWillOpenGestureActivity.setWrongCount(activity, 0);
            AppWillOpenGestureActivity.getLeftButton(activity).setText("请绘制解锁图案");
            AppWillOpenGestureActivity.getPatternView(activity).setEnabled(true);
            AppWillOpenGestureActivity.getPatternView(activity).clearPattern();
        }
    }
}
