package unnamed;

import com.torrovik.mobileguard.traffic.service.TrafficService;

/**
 * Brings the per-app totals up to date with the apps' counters.
 */
public final class BackgroundSyncTask implements Runnable {
    private final TrafficService service;

    public BackgroundSyncTask(TrafficService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.resetAppTraffic();
    }
}
