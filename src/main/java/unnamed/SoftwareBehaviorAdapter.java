package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSoftwareBehaviorActivity;

/**
 * An app's permissions with their values; the open row sets one.
 */
public final class SoftwareBehaviorAdapter extends BaseAdapter {
    private final PermissionSoftwareBehaviorActivity activity;

    public SoftwareBehaviorAdapter(PermissionSoftwareBehaviorActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PermissionSoftwareBehaviorActivity.getPermissionInfos(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return PermissionSoftwareBehaviorActivity.getPermissionInfos(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoftwareBehaviorItem item = (SoftwareBehaviorItem) getItem(position);
        return PermissionRows.row(activity, item.icon, item.title, item.description, !item.checked, position,
                activity.clickListener);
    }
}
