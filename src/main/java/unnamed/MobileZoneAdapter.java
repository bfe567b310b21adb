package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rows of the older screens' mobile zone, shown as the module version's download zone shows
 * them: icon and name, a tap opens the download link.
 */
public final class MobileZoneAdapter extends BaseAdapter {
    private final SoftDownAdapter rows;

    public MobileZoneAdapter(ArrayList<MobileZoneItem> items, Context context) {
        rows = new SoftDownAdapter(new ArrayList<AppItem>(items), context);
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }
}
