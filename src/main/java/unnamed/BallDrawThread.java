package unnamed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.torrovik.mobileguard.deskfloating.anim.LeBallSurfaceView;

import java.util.List;

/**
 * Animation thread of LeBallSurfaceView: about 30 times a second it lets every balloon rise, drops
 * the ones that left the top of the screen and redraws the surface.
 */
public class BallDrawThread extends Thread {
    private static final int RISE_PER_FRAME = 6;
    private final SurfaceHolder holder;
    private volatile boolean drawing = true;

    public BallDrawThread(LeBallSurfaceView view, SurfaceHolder holder) {
        this.holder = holder;
    }

    public void stopDrawing() {
        drawing = false;
    }

    @Override
    public void run() {
        while (drawing) {
            List<BallItem> balls = LeBallSurfaceView.balls;
            if (balls != null) {
                for (BallItem ball : balls.toArray(new BallItem[0])) {
                    ball.y -= RISE_PER_FRAME;
                    if (ball.y + ball.bitmap.getHeight() < 0) {
                        balls.remove(ball);
                    }
                }
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    LeBallSurfaceView.drawAll(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
