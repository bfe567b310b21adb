package unnamed;

import android.content.Intent;

import com.torrovik.mobileguard.traffic.service.TrafficService;

/**
 * Installed apps are counted from now on; removed ones are forgotten.
 */
public final class PackageStateListener implements PackageListener {
    private final TrafficService service;

    public PackageStateListener(TrafficService service) {
        this.service = service;
    }

    @Override
    public void onPackageAdded(Intent intent) {
        service.onPackageAdded(intent);
    }

    @Override
    public void onPackageRemoved(Intent intent) {
        service.onPackageRemoved(intent);
    }
}
