package unnamed;

import android.app.ActivityManager;
import android.content.Intent;

import com.torrovik.mobileguard.service.WatchDogService;

import java.util.List;

/**
 * The older program lock's watch: every 300 ms it looks which app is in front; a locked one that
 * was not let through since the screen went off brings the gesture check
 * (AppWillOpenGestureActivity), once per opening.
 */
public class MonitorThread extends Thread {
    private final WatchDogService service;

    public MonitorThread(WatchDogService service) {
        this.service = service;
    }

    @Override
    public void run() {
        WatchDogService.setDogActive(service, true);
        WatchDogService.setUnlockedApps(service, new java.util.concurrent.CopyOnWriteArrayList<String>());
        String last = "";
        while (WatchDogService.isDogActive(service)) {
            List<ActivityManager.RunningAppProcessInfo> processes =
                    WatchDogService.getActivityManager(service).getRunningAppProcesses();
            String top = processes == null || processes.isEmpty() ? "" : processes.get(0).processName;
            WatchDogService.setCurrentPackage(service, top);
            List locked = WatchDogService.getLockedPackages(service);
            if (!top.equals(last) && WatchDogService.isPrivacyEnabled(service) && locked.contains(top)
                    && !WatchDogService.getUnlockedApps(service).contains(top)) {
                service.startActivity(new Intent(WatchDogService.lockGestureIntent).putExtra("packagename", top));
            }
            last = top;
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
