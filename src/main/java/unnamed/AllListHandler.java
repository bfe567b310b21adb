package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionAllListActivity;

/**
 * Shows the list of all guarded apps once it is sorted (message 1).
 */
public final class AllListHandler extends Handler {
    private final PermissionAllListActivity activity;

    public AllListHandler(PermissionAllListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AllListAdapter adapter = new AllListAdapter(activity);
            PermissionAllListActivity.setAdapter(activity, adapter);
            PermissionAllListActivity.getListView(activity).setAdapter(adapter);
            PermissionAllListActivity.getListView(activity).setOnItemClickListener(activity);
            PermissionAllListActivity.getLoadingDialog(activity).dismiss();
        }
    }
}
