package unnamed;

import com.torrovik.mobileguard.permissionlib.module.permission.PermissionRequestDialog;

import java.util.TimerTask;

/**
 * Ticks the request dialog's countdown once a second, on its handler.
 */
public final class CountdownTask extends TimerTask {
    private final PermissionRequestDialog dialog;

    public CountdownTask(PermissionRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        PermissionRequestDialog.getHandler(dialog).sendEmptyMessage(0);
    }
}
