package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.safereport.ProtectVirusActiviy;

import java.util.Date;
import java.util.List;

/**
 * The day's virus scans, each with the viruses it found.
 */
public final class VirusGroupAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final ProtectVirusActiviy activity;

    public VirusGroupAdapter(Context context, ProtectVirusActiviy activity) {
        this.context = context;
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    private List<VirusScanRecordEntry> scans() {
        return ProtectVirusActiviy.getScanRecords(activity);
    }

    @SuppressWarnings("unchecked")
    private List<VirusRecordEntry> viruses(int group) {
        return (List<VirusRecordEntry>) ProtectVirusActiviy.getVirusRecordGroups(activity).get(group);
    }

    @Override
    public int getGroupCount() {
        return scans().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return viruses(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return scans().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return viruses(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.safereport_scan_group, parent, false);
        }
        VirusScanRecordEntry scan = scans().get(groupPosition);
        ((TextView) view.findViewById(R.id.safereport_scan_title)).setText(context.getString(
                R.string.safereport_scan_title, DateUtils.format(new Date(scan.timestamp), "HH:mm"), scan.virus_count));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        return VirusListAdapter.row(context, viruses(groupPosition).get(childPosition), view, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
