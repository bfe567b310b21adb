package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

/**
 * Drags the simple caller float; where it is let go is kept (lastx, lasty) for the next call. A
 * touch that does not move is a tap.
 */
public final class SimpleFloatViewTouchListener implements View.OnTouchListener {
    private final WindowFloatPhoneCallService service;

    public SimpleFloatViewTouchListener(WindowFloatPhoneCallService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                service.isMoved = false;
                service.startX = event.getRawX();
                service.startY = event.getRawY();
                service.lastX = service.layoutParams.x;
                service.lastY = service.layoutParams.y;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - service.startX;
                float dy = event.getRawY() - service.startY;
                if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                    service.isMoved = true;
                    service.layoutParams.x = (int) (service.lastX + dx);
                    service.layoutParams.y = (int) (service.lastY + dy);
                    WindowFloatPhoneCallService.windowManager.updateViewLayout(v, service.layoutParams);
                }
                return service.isMoved;
            case MotionEvent.ACTION_UP:
                if (service.isMoved) {
                    WindowFloatPhoneCallService.getPreferences(service).edit()
                            .putInt("lastx", service.layoutParams.x).putInt("lasty", service.layoutParams.y).commit();
                }
                return service.isMoved;
            default:
                return false;
        }
    }
}
