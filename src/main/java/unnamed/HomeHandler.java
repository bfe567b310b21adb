package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionHome;

/**
 * Shows the permission home screen's counts once its lists are loaded (message 1).
 */
public final class HomeHandler extends Handler {
    private final PermissionHome home;

    public HomeHandler(PermissionHome home) {
        super(Looper.getMainLooper());
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            PermissionHome.refreshCounts(home);
            PermissionHome.getLoadingDialog(home).dismiss();
        }
    }
}
