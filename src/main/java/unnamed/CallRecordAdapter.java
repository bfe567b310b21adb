package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A private contact's calls: when, which way and how long. */
public class CallRecordAdapter extends BaseAdapter {
    private static final String[] TYPES = {"", "来电", "去电", "未接"};
    private final Context context;
    private final List<CallRecord> records;

    public CallRecordAdapter(Context context, List<CallRecord> records) {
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
        CallRecord r = records.get(position);
        TextView view = new TextView(context);
        view.setPadding(16, 24, 16, 24);
        view.setText(DateFormat.format("yyyy-MM-dd kk:mm", r.time) + "  "
                + (r.type > 0 && r.type < TYPES.length ? TYPES[r.type] : "") + "  " + r.duration + "秒");
        return view;
    }
}
