package unnamed;

import com.torrovik.mobileguard.permissionlib.module.permission.PermissionVisitCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls, while the permission service is set on, until the security SDK has started it; then
 * hands it the request callback, turns it on and stops.
 */
public final class PermissionCheckTask extends TimerTask {
    private final PermissionHelper helper;
    private final Timer timer;

    public PermissionCheckTask(PermissionHelper helper, Timer timer) {
        this.helper = helper;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!helper.preferences.getBoolean("permission_setting", false)) {
            timer.cancel();
        } else if (helper.permissionManager.isFinishInit()) {
            helper.permissionManager.setCallback(new PermissionVisitCallback());
            helper.permissionManager.setEnable(true);
            timer.cancel();
        }
    }
}
