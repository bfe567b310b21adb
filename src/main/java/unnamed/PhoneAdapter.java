package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Each private contact's latest call: who, and when. */
public class PhoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<CallRecord> records;

    public PhoneAdapter(Context context, List<CallRecord> records) {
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
        view.setText((r.name == null || r.name.length() == 0 ? r.number : r.name) + "\n"
                + DateFormat.format("MM-dd kk:mm", r.time));
        return view;
    }
}
