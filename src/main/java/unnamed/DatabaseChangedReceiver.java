package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.service.WatchDogService;

/** The locked apps changed: they are read anew. */
public class DatabaseChangedReceiver extends BroadcastReceiver {
    private final WatchDogService service;

    public DatabaseChangedReceiver(WatchDogService service, byte unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WatchDogService.setLockedPackages(service, WatchDogService.getAppLockDal(service).select());
    }
}
