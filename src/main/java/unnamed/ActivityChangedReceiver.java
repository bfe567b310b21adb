/*
 * Reacts to four broadcast actions for an accessibility service. It reloads the service's
 * locked-package set from its lock manager, rebuilds its lock intent, records packages the user
 * has just unlocked, and forgets all of them when the screen turns off. The service's
 * dismissed-package set is the shared state here: the unlock action adds to it and screen-off
 * empties it, so an unlocked app stays dismissed only until the next screen-off.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.programlock.service.ActivityChangedAccessibilityService;

// 用于动态更新锁定的应用
public final class ActivityChangedReceiver extends ReceiverHandler{
    final ActivityChangedAccessibilityService service;
    final String[] actions;

    public ActivityChangedReceiver(ActivityChangedAccessibilityService service) {
        // Handled actions, in the same order handleBroadcast tests them.
        this.actions = new String[] {
                "com.mobileguard.program.provider",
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
            // The locked set is replaced as a whole with a fresh query result, not merged.
            ActivityChangedAccessibilityService.setLockedPackages(service, ActivityChangedAccessibilityService.getLockManager(service)
                    .getLockedPackageNames());
        } else if(module.equals("action_program_change_lock_style")) {
            ActivityChangedAccessibilityService.refreshLockIntent(service);
        } else if(module.equals("com.mobileguard.applock_unlock")) {
            // The package name is read from the "packegename" extra, which is null when the sender
            // left it out.
            ActivityChangedAccessibilityService.getDismissedPackages(service)
                    .add(intent.getStringExtra("packegename"));
        } else if(module.equals(Intent.ACTION_SCREEN_OFF)) {
            ActivityChangedAccessibilityService.getDismissedPackages(service).clear();
        }
    }
}
