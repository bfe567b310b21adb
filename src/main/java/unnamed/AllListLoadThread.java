package unnamed;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionAllListActivity;

/**
 * Sorts the guarded apps away from the main thread, then has the list shown (message 1).
 */
public final class AllListLoadThread extends Thread {
    private final PermissionAllListActivity activity;

    public AllListLoadThread(PermissionAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PermissionAllListActivity.loadData(activity);
        PermissionAllListActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
