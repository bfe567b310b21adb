package unnamed;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSetting;

/**
 * Starts the permission service away from the main thread, as it may wait for the user.
 */
public final class StartServiceThread extends Thread {
    private final PermissionSetting setting;

    public StartServiceThread(PermissionSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.startPermissionService();
    }
}
