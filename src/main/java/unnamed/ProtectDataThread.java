package unnamed;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionHome;

/**
 * Loads the permission home screen's lists away from the main thread.
 */
public final class ProtectDataThread extends Thread {
    private final PermissionHome home;

    public ProtectDataThread(PermissionHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        PermissionHome.loadProtectData(home);
    }
}
