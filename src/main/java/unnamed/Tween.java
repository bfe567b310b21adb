package unnamed;

import android.animation.Animator;

/** An animation that tells its listeners when it starts, repeats, is cancelled and ends. */
public class Tween {
    protected final Animator animator;

    protected Tween(Animator animator) {
        this.animator = animator;
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void addListener(final TweenListener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onTweenStart(Tween.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onTweenEnd(Tween.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onTweenCancel(Tween.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onTweenRepeat(Tween.this);
            }
        });
    }

    public void start() {
        animator.start();
    }
}
