package unnamed;

import com.torrovik.mobileguard.service.WatchDogService;

/** After processes were ended, apps that no longer run leave the protected set. */
public class WatchDogClearCallback implements ClearCallback {
    private final WatchDogService service;

    public WatchDogClearCallback(WatchDogService service) {
        this.service = service;
    }

    @Override
    public void onCleared(long size) {
    }

    @Override
    public void onFinished() {
        WatchDogService.pruneProtectedPackages(service);
    }
}
