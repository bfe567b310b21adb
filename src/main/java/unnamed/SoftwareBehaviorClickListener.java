package unnamed;

import android.view.View;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSoftwareBehaviorActivity;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

/**
 * Sets the value that a button of an app's open permission row stands for; the phone info row
 * stands for both IMEI (7) and IMSI (8).
 */
public final class SoftwareBehaviorClickListener implements View.OnClickListener {
    private final PermissionSoftwareBehaviorActivity activity;

    public SoftwareBehaviorClickListener(PermissionSoftwareBehaviorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int[] choice = (int[]) v.getTag();
        SoftwareBehaviorItem info = (SoftwareBehaviorItem) PermissionSoftwareBehaviorActivity.getPermissionInfos(activity).get(choice[0]);
        PermissionTableItem app = PermissionSoftwareBehaviorActivity.getItem(activity);
        PermissionManager manager = PermissionSoftwareBehaviorActivity.getPermissionManager(activity);
        manager.updatePermissionTable(app.mUid, info.requestId, choice[1]);
        if (info.requestId == 7 && app.mRids[8] != 65535) {
            manager.updatePermissionTable(app.mUid, 8, choice[1]);
        }
        info.description = PermissionUtils.getPermissionDescription(app.mRids[info.requestId]);
        info.checked = true;
        PermissionSoftwareBehaviorActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
