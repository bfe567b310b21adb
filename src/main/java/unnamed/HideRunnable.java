package unnamed;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;
import com.torrovik.mobileguard.deskfloating.anim.LeBallSurfaceView;

import java.util.List;
import java.util.Random;

/**
 * Scan listener of the memory float's boost: each process found lets a balloon rise from the
 * bottom of the screen, and the finished list is ended with the float's clear callback.
 */
public class HideRunnable implements BallRunnable {
    private final MemoryFloatingView view;
    private final Random random = new Random();

    public HideRunnable(MemoryFloatingView view) {
        this.view = view;
    }

    @Override
    public void onProcessFound(ProcessItem item) {
        view.ballSurfaceView.addBall(random.nextInt(Math.max(1, LeBallSurfaceView.screenWidth * 3 / 4)),
                LeBallSurfaceView.screenHeight);
    }

    @Override
    public void onScanFinished(List<ProcessItem> items) {
        MemoryFloatingView.setProcessItems(view, items);
        ProcessScanner.clear(view.getContext(), items, view.clearCallback);
    }
}
