package unnamed;

import android.view.View;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionLogActivity;

/**
 * Clears the permission log, when the user confirms.
 */
public final class ClearLogLeftButtonListener implements View.OnClickListener {
    private final PermissionLogActivity activity;
    private final ConfirmDialog dialog;

    public ClearLogLeftButtonListener(PermissionLogActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PermissionLogActivity.getRecordManager(activity).records.clear();
        PermissionLogActivity.getRecords(activity).clear();
        PermissionLogActivity.getAdapter(activity).notifyDataSetChanged();
        dialog.dismiss();
    }
}
