package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.traffic.entity.AppTrafficLockEntity;

import java.util.List;

/**
 * The apps that used mobile data while the screen was locked, one row each: the app and how
 * much, summed over the locks.
 */
public final class TrafficLockAdapter extends ArrayAdapter<AppTrafficLockEntity> {
    public TrafficLockAdapter(List<AppTrafficLockEntity> apps, Context context) {
        super(context, android.R.layout.simple_list_item_1, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        AppTrafficLockEntity app = getItem(position);
        row.setText(AppMonthTraffic.label(getContext(), app.getPackageName()) + "  "
                + ByteFormatter.format(app.getRx() + app.getTx()));
        return row;
    }
}
