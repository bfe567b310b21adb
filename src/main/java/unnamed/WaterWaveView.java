package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

/**
 * Water that fills the view up to its level (0 empty, 1 full), its surface a moving wave of the
 * given amplitude (pixels) and speed (radians a frame), in the given colours (surface, body,
 * bottom; top to bottom).
 */
public final class WaterWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int[] colors = {0xffa3c490, 0xffa3c490, 0xffa3c490};
    private float amplitude;
    private float speed;
    private float level;
    private float phase;

    public WaterWaveView(Context context) {
        super(context);
    }

    public void setColors(int surface, int body, int bottom) {
        colors = new int[] {surface, body, bottom};
        invalidate();
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        invalidate();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setWaterLevel(float level) {
        this.level = Math.max(0, Math.min(1, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float surface = height * (1 - level);
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, surface + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + phase));
        }
        path.lineTo(width, height);
        path.close();
        paint.setShader(new LinearGradient(0, surface, 0, height, colors, null, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        if (speed != 0 && level > 0) {
            phase += speed;
            postInvalidateDelayed(40);
        }
    }
}
