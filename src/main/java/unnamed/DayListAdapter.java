package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The safety report's days, one row each: the date and the day's scans, viruses, apps run,
 * installs, speed-ups and days over the traffic plan.
 */
public final class DayListAdapter extends ArrayAdapter<DayItem> {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    public DayListAdapter(Context context, List<DayItem> days) {
        super(context, android.R.layout.simple_list_item_1, days);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        DayItem day = getItem(position);
        row.setText(getContext().getString(R.string.safe_report_day, dateFormat.format(day.date), day.scanCount,
                day.virusCount, day.runningCount, day.installCount, day.accelerateCount, day.exceedDay));
        return row;
    }
}
