package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionHome;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSetting;

/**
 * The permission home screen's settings button: opens the permission service's settings.
 */
public final class RightClickListener implements View.OnClickListener {
    private final PermissionHome home;

    public RightClickListener(PermissionHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home, PermissionSetting.class));
    }
}
