/*
 * Keeps a watchdog service in step with lock settings through broadcasts. The two provider actions
 * reload either the locked-package set or the recent package names, then wake one thread waiting
 * on the service's monitor. The lock-style action rebuilds the lock intent; the unlock action adds
 * a package to the dismissed set, and screen-off empties that set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.programlock.service.WatchDogService;

// 用于动态更新锁定的应用
public final class WatchDogReceiver extends ReceiverHandler {
    final WatchDogService service;
    final String[] actions;

    public WatchDogReceiver(WatchDogService service) {
        this.actions = new String[] {
                "com.mobileguard.program.provider",
                "com.mobileguard.game.accelerate.provider",
                "action_program_change_lock_style",
                "com.mobileguard.applock_unlock",
                Intent.ACTION_SCREEN_OFF};
        this.service = service;
    }

    @Override
    public final String[] getActions() {
        return this.actions;
    }

    @Override
    public final int getPriority() {
        // The largest int value, so no other handler can report a higher priority.
        return Integer.MAX_VALUE;
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver broadcastReceiver,
            Context context, Intent intent) {
        String module = intent.getAction();
        if (module.equals("com.mobileguard.program.provider")) {
            // The set is replaced before notify, so a woken thread sees the new list.
            WatchDogService.setLockedPackages(service, WatchDogService.getLockManager(service)
                    .getLockedPackageNames());
            // notify must hold the monitor's lock or it throws IllegalMonitorStateException; it
            // wakes only one waiting thread.
            synchronized (WatchDogService.getMonitor(service)) { 
                WatchDogService.getMonitor(service).notify();
            }
        } else if (module.equals("com.mobileguard.game.accelerate.provider")) {
            // Same pattern for the recent-package list: replace it first, then wake one waiter.
            WatchDogService.setRecentPackages(service, WatchDogService.getAppListProvider(service)
                    .queryPackageNames());
            synchronized (WatchDogService.getMonitor(service)) {
                WatchDogService.getMonitor(service).notify();
            }
        } else if (module.equals("action_program_change_lock_style")) {
            WatchDogService.refreshLockIntent(service);
        } else if (module.equals("com.mobileguard.applock_unlock")) {
            // The package name is read from the "packegename" extra, which is null when the sender
            // left it out.
            WatchDogService.getDismissedPackages(service)
                    .add(intent.getStringExtra("packegename"));
        } else if (module.equals(Intent.ACTION_SCREEN_OFF)) {
            WatchDogService.getDismissedPackages(service).clear();
        }
    }
}
