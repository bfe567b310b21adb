package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionHome;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSetting;

/**
 * The tip under the permission home screen's title: while the service is off, it leads to the
 * settings where it is turned on.
 */
public final class TipClickListener implements View.OnClickListener {
    private final PermissionHome home;

    public TipClickListener(PermissionHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if ("false".equals(PermissionHome.getRootState(home))) {
            home.startActivity(new Intent(home, PermissionSetting.class));
        }
    }
}
