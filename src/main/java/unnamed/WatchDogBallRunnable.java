package unnamed;

import com.torrovik.mobileguard.service.WatchDogService;

import java.util.List;

/** The running apps that a process scan found are the ones the watchdog keeps an eye on. */
public class WatchDogBallRunnable implements BallRunnable {
    private final WatchDogService service;

    public WatchDogBallRunnable(WatchDogService service) {
        this.service = service;
    }

    @Override
    public void onProcessFound(ProcessItem item) {
    }

    @Override
    public void onScanFinished(List<ProcessItem> items) {
        WatchDogService.pruneProtectedPackages(service);
    }
}
