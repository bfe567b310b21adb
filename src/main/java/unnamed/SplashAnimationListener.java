package unnamed;

import android.view.animation.Animation;

import com.torrovik.mobileguard.home.SplashActivity;

/**
 * When the splash's fade starts, the device registration and the usage records go out.
 */
public final class SplashAnimationListener implements Animation.AnimationListener {
    private final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SplashActivity.callUploadData(activity);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
