/*
 * On message 0, removes every entry whose package matches the last handled package from the
 * watchdog service's running-process list, then has the service scan running apps again. Other
 * message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

import java.util.Iterator;

public final class WatchDogHandler extends Handler {
    final WatchDogService service;

    public WatchDogHandler(WatchDogService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
             // Removing through the iterator, not the list, avoids the
             // ConcurrentModificationException a list removal inside this loop would raise.
             Iterator<RunningAppItem> iterator = WatchDogService.getRunningProcesses(service).iterator();
            while (iterator.hasNext()) {
                RunningAppItem app = iterator.next();
                if (app.packageName.equals(WatchDogService.getLastHandledPackage(service)))
                    iterator.remove();
            }
            WatchDogService.scanRunningApps(service);
        }
    }
}
