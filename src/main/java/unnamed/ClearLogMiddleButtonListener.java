package unnamed;

import android.view.View;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionLogActivity;

/**
 * Keeps the permission log: closes the dialog.
 */
public final class ClearLogMiddleButtonListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    public ClearLogMiddleButtonListener(PermissionLogActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
