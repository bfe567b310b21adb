package unnamed;

import android.view.View;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSetting;

/**
 * The permission settings' back button.
 */
public final class PermissionSettingClickListener implements View.OnClickListener {
    private final PermissionSetting setting;

    public PermissionSettingClickListener(PermissionSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.finish();
    }
}
