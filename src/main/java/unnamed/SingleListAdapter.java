package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSingleListActivity;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

/**
 * The apps that hold one permission, with its value for each; the open row sets it.
 */
public final class SingleListAdapter extends BaseAdapter implements View.OnClickListener {
    private final PermissionSingleListActivity activity;

    public SingleListAdapter(PermissionSingleListActivity activity) {
        this.activity = activity;
    }

    private SingleListItem row(int position) {
        return (SingleListItem) PermissionSingleListActivity.getItems(activity).get(position);
    }

    @Override
    public int getCount() {
        return PermissionSingleListActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return row(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleListItem item = row(position);
        return PermissionRows.row(activity, item.icon, item.appName, item.description, !item.checked, position, this);
    }

    @Override
    public void onClick(View v) {
        int[] choice = (int[]) v.getTag();
        PermissionTableItem app = (PermissionTableItem) PermissionSingleListActivity.getPermissionItems(activity).get(choice[0]);
        int anchor = PermissionSingleListActivity.getAnchor(activity);
        PermissionSingleListActivity.getPermissionManager(activity).updatePermissionTable(app.mUid, anchor, choice[1]);
        SingleListItem item = row(choice[0]);
        item.rid = app.mRids[anchor];
        item.description = PermissionUtils.getPermissionDescription(item.rid);
        item.checked = true;
        notifyDataSetChanged();
    }
}
