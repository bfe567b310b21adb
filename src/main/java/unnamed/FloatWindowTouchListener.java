package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.service.ReportNumberView;

/**
 * Drags the number report float with the finger.
 */
public final class FloatWindowTouchListener implements View.OnTouchListener {
    private final ReportNumberView view;
    private float startX;
    private float startY;
    private int originX;
    private int originY;

    public FloatWindowTouchListener(ReportNumberView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WindowManager.LayoutParams params = ReportNumberView.layoutParamsOf(view);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getRawX();
            startY = event.getRawY();
            originX = params.x;
            originY = params.y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            params.x = originX + (int) (event.getRawX() - startX);
            params.y = originY + (int) (event.getRawY() - startY);
            view.windowManager.updateViewLayout(ReportNumberView.floatViewOf(view), params);
        }
        return true;
    }
}
