package com.torrovik.mobileguard.guide;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades in the left-hand pictures of the first guide page once the page is laid out.
 */
public final class GuidePage0Animation implements Runnable {
    private final GuideActivity activity;

    public GuidePage0Animation(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ObjectAnimator.ofFloat(activity.page0ImageTwo, "alpha", 0.0f, 1.0f).setDuration(500L).start();
        ObjectAnimator.ofFloat(activity.page0ImageFour, "alpha", 0.0f, 1.0f).setDuration(500L).start();
        ObjectAnimator.ofFloat(activity.page0ImageSix, "alpha", 0.0f, 1.0f).setDuration(500L).start();
    }
}
