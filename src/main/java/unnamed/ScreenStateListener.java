package unnamed;

import com.torrovik.mobileguard.traffic.service.TrafficService;

/**
 * The screen locking and unlocking frame the traffic that apps use in the background.
 */
public final class ScreenStateListener implements ScreenListener {
    private final TrafficService service;

    public ScreenStateListener(TrafficService service) {
        this.service = service;
    }

    @Override
    public void screenOff() {
        TrafficService.onScreenLocked(service);
    }

    @Override
    public void screenOn() {
        TrafficService.onScreenUnlocked(service);
    }
}
