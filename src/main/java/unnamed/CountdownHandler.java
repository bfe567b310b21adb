package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.permissionlib.module.permission.PermissionRequestDialog;

/**
 * Shows the seconds left to answer the request; when none are left, the request is refused.
 */
public final class CountdownHandler extends Handler {
    private final PermissionRequestDialog dialog;

    public CountdownHandler(PermissionRequestDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        int left = PermissionRequestDialog.getCountdown(dialog);
        if (dialog.isFinishing() || PermissionRequestDialog.getTimer(dialog) == null) {
            return;
        }
        PermissionRequestDialog.getTimeView(dialog).setText(left + "s");
        PermissionRequestDialog.setCountdown(dialog, left - 1);
        if (left <= 0) {
            dialog.onClick(dialog.findViewById(R.id.rejectButton));
        }
    }
}
