package unnamed;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * Once the main screen is laid out, its cloud drifts to and fro across the window.
 */
public final class AnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final MainActivity activity;

    public AnimPreDrawListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.cloudIcon.getViewTreeObserver().removeOnPreDrawListener(this);
        TranslateAnimation drift = new TranslateAnimation(0, MainActivity.getWindowWidth(activity)
                - activity.cloudIcon.getWidth(), 0, 0);
        drift.setDuration(20000);
        drift.setRepeatCount(Animation.INFINITE);
        drift.setRepeatMode(Animation.REVERSE);
        activity.cloudIcon.startAnimation(drift);
        return true;
    }
}
