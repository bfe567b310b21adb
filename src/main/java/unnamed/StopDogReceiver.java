package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.service.WatchDogService;

/** The right password was given for an app (packname): it is let through until the screen goes off. */
public class StopDogReceiver extends BroadcastReceiver {
    private final WatchDogService service;

    public StopDogReceiver(WatchDogService service, byte unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("packname");
        if (packageName != null && WatchDogService.getUnlockedApps(service) != null) {
            WatchDogService.getUnlockedApps(service).add(packageName);
        }
    }
}
