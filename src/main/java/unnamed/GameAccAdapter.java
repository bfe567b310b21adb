package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.gameacc.GameAccAddActivity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.util.List;

/**
 * Rows of apps with icon and name. On the add screen (addActivity given) each row has an add
 * button: the app becomes a game of the accelerator and leaves this list.
 */
public final class GameAccAdapter extends BaseAdapter {
    private final Context context;
    private final List<SoftEntry> apps;
    private final GameAccAddActivity addActivity;

    public GameAccAdapter(Context context, List<SoftEntry> apps, GameAccAddActivity addActivity) {
        this.context = context;
        this.apps = apps;
        this.addActivity = addActivity;
    }

    public void add(SoftEntry entry) {
        apps.add(entry);
        notifyDataSetChanged();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.layout_gameacc_item, null);
        }
        final SoftEntry entry = apps.get(position);
        ((ImageView) view.findViewById(R.id.gameacc_iv_icon)).setImageDrawable(entry.softDrawable);
        ((TextView) view.findViewById(R.id.gameacc_tv_name)).setText(entry.appName);
        View add = view.findViewById(R.id.gameacc_btn_add);
        add.setVisibility(addActivity == null ? View.GONE : View.VISIBLE);
        add.setOnClickListener(addActivity == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameAccAddActivity.getManager(addActivity).addGame(entry);
                GameAccAddActivity.selectedApps.add(entry);
                GameAccAddActivity.getSelectedList(addActivity).add(entry);
                apps.remove(entry);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
