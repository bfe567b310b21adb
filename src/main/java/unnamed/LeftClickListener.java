package unnamed;

import android.view.View;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionHome;

/**
 * The permission home screen's back button.
 */
public final class LeftClickListener implements View.OnClickListener {
    private final PermissionHome home;

    public LeftClickListener(PermissionHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.finish();
    }
}
