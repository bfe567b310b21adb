package unnamed;

import android.os.Binder;

import com.torrovik.mobileguard.service.WatchDogService;

/** The watchdog's binder, which hands out the service. */
public class WatchDogBinder extends Binder {
    private final WatchDogService service;

    public WatchDogBinder(WatchDogService service, byte unused) {
        this.service = service;
    }

    public WatchDogService getService() {
        return service;
    }
}
