package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import java.util.List;

/**
 * The network switches' rows: the app, its mobile traffic of this month and whether it may use
 * mobile data. A tap on a row switches that (the firewall rules are rebuilt, which needs root).
 */
public final class TrafficControlInfo extends ArrayAdapter<AppTrafficMonthEntiy> implements AdapterView.OnItemClickListener {
    private final TrafficRecordManager switches;

    public TrafficControlInfo(Context context, List<AppTrafficMonthEntiy> apps) {
        super(context, android.R.layout.simple_list_item_multiple_choice, apps);
        switches = TrafficRecordManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        AppTrafficMonthEntiy app = getItem(position);
        row.setText(AppMonthTraffic.label(getContext(), app.getPackageName()) + "  "
                + ByteFormatter.format(app.getTx() + app.getRx()));
        row.setChecked(switches.isGprsEnabled(app.getPackageName()));
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String packageName = getItem(position).getPackageName();
        switches.setGprsEnabled(packageName, !switches.isGprsEnabled(packageName));
        notifyDataSetChanged();
        TrafficRuleUpdater.update(getContext().getApplicationContext(), true);
    }
}
