package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** An app list of the program lock: a tap locks an app of the unlocked list, or unlocks one. */
public class AppLockAdapter extends BaseAdapter {
    private final Context context;
    private final boolean unlockedList;
    private final List<AppLockInfo> apps;

    public AppLockAdapter(Context context, boolean unlockedList, List<AppLockInfo> apps) {
        this.context = context;
        this.unlockedList = unlockedList;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLockInfo info = apps.get(position);
        TextView view = new TextView(context);
        view.setPadding(16, 24, 16, 24);
        view.setCompoundDrawablePadding(16);
        if (info.icon != null) {
            info.icon.setBounds(0, 0, 48, 48);
            view.setCompoundDrawables(info.icon, null, null, null);
        }
        view.setText(info.name + (unlockedList ? "" : " 🔒"));
        return view;
    }
}
