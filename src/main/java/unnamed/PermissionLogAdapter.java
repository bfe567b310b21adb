package unnamed;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrovik.mobileguard.permissionlib.module.permission.RecordItem;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionLogActivity;

/**
 * The apps' permission requests: app, permission, the answer and when.
 */
public final class PermissionLogAdapter extends BaseAdapter {
    private final PermissionLogActivity activity;

    public PermissionLogAdapter(PermissionLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PermissionLogActivity.getRecords(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return PermissionLogActivity.getRecords(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordItem record = (RecordItem) getItem(position);
        return PermissionRows.row(activity, record.icon, record.appName, record.requestName + " " + record.description
                + " " + DateFormat.format("MM-dd HH:mm:ss", record.timestamp), false, position, null);
    }
}
