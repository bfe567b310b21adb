package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import java.util.List;

/**
 * The usage list's rows: the app and its mobile traffic of this month.
 */
public final class TrafficUseInfo extends ArrayAdapter<AppTrafficMonthEntiy> {
    public TrafficUseInfo(Context context, List<AppTrafficMonthEntiy> apps) {
        super(context, android.R.layout.simple_list_item_1, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        AppTrafficMonthEntiy app = getItem(position);
        row.setText(AppMonthTraffic.label(getContext(), app.getPackageName()) + "  "
                + ByteFormatter.format(app.getTx() + app.getRx()));
        return row;
    }
}
