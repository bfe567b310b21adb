package unnamed;

import android.graphics.Bitmap;

/**
 * A balloon of LeBallSurfaceView at its current top-left position.
 */
public class BallItem {
    public float x;
    public float y;
    public final int index;
    public final Bitmap bitmap;

    public BallItem(float x, float y, int index, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.bitmap = bitmap;
    }
}
