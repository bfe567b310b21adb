package unnamed;

import com.torrovik.mobileguard.traffic.service.TrafficService;

import java.util.List;

/**
 * When the traffic service starts, each networked app's counters become its baseline.
 */
public final class InitialAppScanTask implements Runnable {
    private final TrafficService service;
    private final List<AppInfo> apps;

    public InitialAppScanTask(TrafficService service, List<AppInfo> apps) {
        this.service = service;
        this.apps = apps;
    }

    @Override
    public void run() {
        TrafficService.saveAppBaselineFor(service, apps);
    }
}
