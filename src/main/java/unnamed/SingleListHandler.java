package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSingleListActivity;

/**
 * Loads and shows the list of apps that hold one permission (message 0).
 */
public final class SingleListHandler extends Handler {
    private final PermissionSingleListActivity activity;

    public SingleListHandler(PermissionSingleListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            PermissionSingleListActivity.triggerInitData(activity);
            SingleListAdapter adapter = new SingleListAdapter(activity);
            PermissionSingleListActivity.setAdapter(activity, adapter);
            PermissionSingleListActivity.getListView(activity).setAdapter(adapter);
            PermissionSingleListActivity.getListView(activity).setOnItemClickListener(activity);
            PermissionSingleListActivity.getProgressDialog(activity).dismiss();
        }
    }
}
