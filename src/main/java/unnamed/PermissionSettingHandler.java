package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.module.permission.PermissionVisitCallback;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSetting;

/**
 * The start of the permission service: started (1, the text says so), already started before (2:
 * it gets the request callback again), failed (3, with the reason; the switch goes back off).
 */
public final class PermissionSettingHandler extends Handler {
    private final PermissionSetting setting;

    public PermissionSettingHandler(PermissionSetting setting) {
        super(Looper.getMainLooper());
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressDialog progress = PermissionSetting.getProgressDialog(setting);
        if (progress != null) {
            progress.dismiss();
        }
        if (msg.what == 2) {
            PermissionSetting.getPermissionManager(setting).setCallback(new PermissionVisitCallback());
            msg.obj = setting.getString(R.string.running_tip);
        } else if (msg.what == 3) {
            PermissionSetting.getSwitchImage(setting).setImageResource(R.drawable.switch_off_normal);
            PermissionSetting.getPermissionManager(setting).setEnable(false);
            setting.preferences.edit().putBoolean("permission_setting", false).commit();
        }
        Toast.makeText(setting, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
    }
}
