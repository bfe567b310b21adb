// Stand-in for the outside danmaku library DanmakuFlameMaster's parser base class
// (master.flame.danmaku BaseDanmakuParser). The view gives it its
// displayer when prepared.
package unnamed;

import android.content.res.Resources;

public abstract class BaseDanmakuParser {
    Displayer displayer;

    /** The displayer the comments are drawn on (screen density until a view is prepared). */
    public Displayer getDisplayer() {
        if (displayer == null) {
            displayer = new Displayer(Resources.getSystem().getDisplayMetrics().density);
        }
        return displayer;
    }

    public static final class Displayer {
        private final float density;

        Displayer(float density) {
            this.density = density;
        }

        /** Screen density. */
        public float getDensity() {
            return density;
        }
    }
}
