package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torrovik.mobileguard.deskfloating.anim.LeBallSurfaceView;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Works out the taps of the balloon game in order and reports each outcome on the main thread.
 */
public class BallLogicThread extends Thread {
    private final BlockingQueue<MemoryClickCallback> events = new LinkedBlockingQueue<MemoryClickCallback>();
    private final Handler mainHandler;
    private volatile boolean running = true;

    public BallLogicThread(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void postEvent(MemoryClickCallback callback) {
        events.offer(callback);
    }

    public void stopRunning() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            final MemoryClickCallback callback;
            try {
                callback = events.take();
            } catch (InterruptedException e) {
                return;
            }
            final int clickType = clickType();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMemoryClick(clickType);
                }
            });
        }
    }

    /**
     * 1 with no balloon up, 2 when the highest balloon is in the upper half of the screen,
     * otherwise 3.
     */
    private static int clickType() {
        List<BallItem> balls = LeBallSurfaceView.balls;
        if (balls == null || balls.isEmpty()) {
            return 1;
        }
        float top = Float.MAX_VALUE;
        for (BallItem ball : balls.toArray(new BallItem[0])) {
            top = Math.min(top, ball.y);
        }
        return top < LeBallSurfaceView.screenHeight / 2 ? 2 : 3;
    }
}
