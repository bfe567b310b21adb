package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.deskfloating.FlowFloatingView;

/**
 * Drags the traffic float. On release the logo moves to the side the float is on and the position
 * is stored.
 */
public class FlowTouchListener implements View.OnTouchListener {
    private final FlowFloatingView view;
    private int lastX;
    private int lastY;

    public FlowTouchListener(FlowFloatingView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WindowManager.LayoutParams params = FlowFloatingView.getLayoutParams(view);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                params.x += (int) event.getRawX() - lastX;
                params.y += (int) event.getRawY() - lastY;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (FlowFloatingView.isAdded(view)) {
                    FlowFloatingView.windowManager.updateViewLayout(v, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean right = params.x > 0;
                v.findViewById(R.id.left_logo).setVisibility(right ? View.VISIBLE : View.GONE);
                v.findViewById(R.id.right_logo).setVisibility(right ? View.GONE : View.VISIBLE);
                FlowFloatingView.getPrefs(view).edit().putInt("flow_lastx", params.x)
                        .putInt("flow_lasty", params.y).apply();
                break;
        }
        return true;
    }
}
