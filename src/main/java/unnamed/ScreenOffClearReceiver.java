/*
 * Empties the accessibility service's dismissed-package set whenever the screen turns off, so apps
 * unlocked earlier must be unlocked again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.programlock.service.ActivityChangedAccessibilityService;

// 锁屏时清空已解锁的包的集合
public final class ScreenOffClearReceiver extends ReceiverHandler{
    final ActivityChangedAccessibilityService service;
    final String[] actions;

    public ScreenOffClearReceiver(ActivityChangedAccessibilityService service) {
        this.actions = new String[] {"android.intent.action.SCREEN_OFF"};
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
        // The literal equals Intent.ACTION_SCREEN_OFF; any other action is ignored.
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF"))
            ActivityChangedAccessibilityService.getDismissedPackages(service).clear();
    }
}
