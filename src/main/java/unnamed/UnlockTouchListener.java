package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.torrovik.mobileguard.SecurityApplication;

/**
 * Slide bar of the anti-theft clock view: a slide wider than a third of the bar replaces the clock
 * view with the password lock screen.
 */
public class UnlockTouchListener implements View.OnTouchListener {
    private float downX;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) > v.getWidth() / 3) {
                    SecurityApplication.hideClockView();
                    SecurityApplication.showLockScreen();
                }
                break;
        }
        return true;
    }
}
