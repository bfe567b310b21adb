package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.myachieve.DoingsMyHornor;

/** The honour screen's reported numbers: number and its area, SMS reported, last report's date. */
public final class HornorAdapter extends BaseAdapter {
    private final DoingsMyHornor hornor;

    public HornorAdapter(DoingsMyHornor hornor) {
        this.hornor = hornor;
    }

    @Override
    public int getCount() {
        return DoingsMyHornor.getReportRecords(hornor).size();
    }

    @Override
    public Object getItem(int position) {
        return DoingsMyHornor.getReportRecords(hornor).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(hornor).inflate(R.layout.hornor_list_item, parent, false);
        }
        ReportRecord record = (ReportRecord) getItem(position);
        ((TextView) convertView.findViewById(R.id.number)).setText(record.address + " "
                + hornor.hornorService.getAttribution(record.address));
        ((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(record.count));
        ((TextView) convertView.findViewById(R.id.date)).setText(record.date);
        return convertView;
    }
}
