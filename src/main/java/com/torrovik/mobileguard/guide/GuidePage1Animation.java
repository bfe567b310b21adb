package com.torrovik.mobileguard.guide;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades in the pictures of the second guide page one after another.
 */
public final class GuidePage1Animation implements Runnable {
    private final GuideActivity activity;

    public GuidePage1Animation(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ObjectAnimator one = ObjectAnimator.ofFloat(activity.page1ImageOne, "alpha", 0.0f, 1.0f);
        ObjectAnimator two = ObjectAnimator.ofFloat(activity.page1ImageTwo, "alpha", 0.0f, 1.0f);
        ObjectAnimator three = ObjectAnimator.ofFloat(activity.page1ImageThree, "alpha", 0.0f, 1.0f);
        two.setStartDelay(300L);
        three.setStartDelay(600L);
        one.start();
        two.start();
        three.start();
    }
}
