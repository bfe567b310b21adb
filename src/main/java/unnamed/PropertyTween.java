package unnamed;

import android.animation.ObjectAnimator;

/** A tween of one property of an object, on the platform's ObjectAnimator. */
public final class PropertyTween extends Tween {
    private PropertyTween(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyTween create(Object target, String property, float[] values) {
        return new PropertyTween(ObjectAnimator.ofFloat(target, property, values));
    }
}
