package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
import com.torrovik.mobileguard.safereport.ProtectVirusActiviy;

import java.util.Date;
import java.util.List;

/**
 * The viruses of the safety report: app, time found, and uninstall while it is still there.
 */
public final class VirusListAdapter extends BaseAdapter {
    private final Context context;
    private final List<VirusRecordEntry> records;

    public VirusListAdapter(Context context, List<VirusRecordEntry> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(context, records.get(position), convertView, parent);
    }

    /** A virus row, also of a scan's group. */
    static View row(final Context context, final VirusRecordEntry record, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.safereport_virus_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.safereport_virus_name)).setText(record.appName);
        ((TextView) view.findViewById(R.id.safereport_virus_time)).setText(DateUtils.format(new Date(record.timestamp), "HH:mm"));
        TextView uninstall = (TextView) view.findViewById(R.id.safereport_virus_uninstall);
        boolean installed = PackageUtils.isPackageInstalled(context, record.packageName);
        uninstall.setText(installed ? R.string.phonevrius_dismount : R.string.lbl_safereport_virus_removed);
        uninstall.setEnabled(installed);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtectVirusActiviy.uninstallPackage(context, record.packageName);
            }
        });
        return view;
    }
}
