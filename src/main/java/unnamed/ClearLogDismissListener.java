package unnamed;

import android.content.DialogInterface;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionLogActivity;

/**
 * Lets the clear button ask again once its dialog is closed.
 */
public final class ClearLogDismissListener implements DialogInterface.OnDismissListener {
    public ClearLogDismissListener(PermissionLogActivity activity) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PermissionLogActivity.resetClearDialogShown();
    }
}
