package unnamed;

import com.torrovik.mobileguard.phonesteal.MyQAnalogClock;

/** Redraws the anti-theft clock every second. */
public class ClockTicker implements Runnable {
    private final MyQAnalogClock clock;

    public ClockTicker(MyQAnalogClock clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        clock.invalidate();
        clock.handler.postDelayed(this, 1000);
    }
}
