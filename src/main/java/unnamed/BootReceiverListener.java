package unnamed;

import com.torrovik.mobileguard.traffic.service.TrafficService;

/**
 * Before the phone goes down, the traffic service counts once more, so nothing since its last
 * pass is lost; after boot it starts counting.
 */
public final class BootReceiverListener implements BootListener {
    private final TrafficService service;

    public BootReceiverListener(TrafficService service) {
        this.service = service;
    }

    @Override
    public void onBoot() {
        service.startTrafficMonitor();
    }

    @Override
    public void onShutdown() {
        TrafficService.refreshService(service);
    }
}
