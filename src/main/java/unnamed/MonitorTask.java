package unnamed;

import com.torrovik.mobileguard.traffic.service.TrafficService;

/**
 * One pass of the traffic count, every 30 seconds: the counters are read and the totals and
 * warnings brought up to date.
 */
public final class MonitorTask implements Runnable {
    private final TrafficService service;

    public MonitorTask(TrafficService service) {
        this.service = service;
    }

    @Override
    public void run() {
        TrafficService.refreshService(service);
        TrafficService.clearFirstStart(service);
        TrafficService.getHandler(service).removeCallbacks(this);
        TrafficService.getHandler(service).postDelayed(this, 30000L);
    }
}
