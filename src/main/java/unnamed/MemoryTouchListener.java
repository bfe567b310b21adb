package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Touches on the memory float: a drag moves it and then snaps it to the nearer side edge and
 * stores the position; a tap starts the boost, at most once a second and not while it runs.
 */
public class MemoryTouchListener implements View.OnTouchListener {
    private static final int TOUCH_SLOP = 10;
    private final MemoryFloatingView view;

    public MemoryTouchListener(MemoryFloatingView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WindowManager.LayoutParams params = MemoryFloatingView.getFloatParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MemoryFloatingView.setPressed(view, true);
                MemoryFloatingView.setDownX(view, event.getRawX());
                MemoryFloatingView.setDownY(view, event.getRawY());
                view.dragged = false;
                v.setAlpha(1f);
                MemoryFloatingView.getStateHandler(view).removeMessages(2);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - MemoryFloatingView.getDownX(view);
                float dy = event.getRawY() - MemoryFloatingView.getDownY(view);
                if (view.dragged || Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                    view.dragged = true;
                    params.x += (int) dx;
                    params.y += (int) dy;
                    MemoryFloatingView.windowManager.updateViewLayout(v, params);
                    MemoryFloatingView.setDownX(view, event.getRawX());
                    MemoryFloatingView.setDownY(view, event.getRawY());
                }
                break;
            case MotionEvent.ACTION_UP:
                MemoryFloatingView.setPressed(view, false);
                long now = System.currentTimeMillis();
                if (view.dragged) {
                    view.switchSide();
                    MemoryFloatingView.getPrefs(view).edit().putInt("memory_lastx", params.x)
                            .putInt("memory_lasty", params.y).apply();
                } else if (!MemoryFloatingView.isAnimating(view)
                        && now - MemoryFloatingView.getLastClickTime(view) > 1000) {
                    MemoryFloatingView.setLastClickTime(view, now);
                    view.playScaleIn();
                }
                MemoryFloatingView.setCycleCount(10);
                MemoryFloatingView.getStateHandler(view).sendEmptyMessageDelayed(2, 1000);
                break;
        }
        return true;
    }
}
