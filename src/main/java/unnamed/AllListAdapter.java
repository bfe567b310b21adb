package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionAllListActivity;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

/**
 * The guarded apps, each with the number of permissions that it holds.
 */
public final class AllListAdapter extends BaseAdapter {
    private final PermissionAllListActivity activity;

    public AllListAdapter(PermissionAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PermissionAllListActivity.getAllItems().size();
    }

    @Override
    public Object getItem(int position) {
        return PermissionAllListActivity.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionTableItem item = PermissionAllListActivity.getItem(position);
        return PermissionRows.row(activity, PermissionUtils.getAppIcon(item.mPackageName, activity),
                PermissionUtils.getAppName(item.mPackageName, activity),
                PermissionAllListActivity.countPermissions(item) + "项权限", false, position, null);
    }
}
