package com.torrovik.mobileguard.guide;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades in the right-hand pictures of the first guide page, after the left-hand ones.
 */
public final class GuidePage0DelayedAnimation implements Runnable {
    private final GuideActivity activity;

    public GuidePage0DelayedAnimation(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ObjectAnimator.ofFloat(activity.page0ImageOne, "alpha", 0.0f, 1.0f).setDuration(500L).start();
        ObjectAnimator.ofFloat(activity.page0ImageThree, "alpha", 0.0f, 1.0f).setDuration(500L).start();
        ObjectAnimator.ofFloat(activity.page0ImageFive, "alpha", 0.0f, 1.0f).setDuration(500L).start();
    }
}
