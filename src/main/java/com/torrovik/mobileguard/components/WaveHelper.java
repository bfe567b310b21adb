package com.torrovik.mobileguard.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animates a WaveView: the wave keeps flowing sideways while the water rises to the given level
 * (a percentage, 0 to 100).
 */
public class WaveHelper {
    private final WaveView waveView;
    private final float level;
    private AnimatorSet animatorSet;

    public WaveHelper(WaveView waveView, float level) {
        this.waveView = waveView;
        this.level = level;
    }

    public void start() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        waveView.setShowWave(true);
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        ObjectAnimator rise = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, level / 100f);
        rise.setDuration(2000);
        rise.setInterpolator(new DecelerateInterpolator());
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{shift, rise});
        animatorSet.start();
    }
}
