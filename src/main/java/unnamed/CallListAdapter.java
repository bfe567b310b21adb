package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/** The call log's numbers, each with a box; items holds the ticked ones. */
public class CallListAdapter<T extends CallRecord> extends BaseAdapter {
    public List<T> items = new ArrayList<T>();
    private final Context context;
    private final List<T> calls;

    public CallListAdapter(Context context, List<T> calls) {
        this.context = context;
        this.calls = calls;
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public Object getItem(int position) {
        return calls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T r = calls.get(position);
        CheckBox box = new CheckBox(context);
        box.setFocusable(false);
        box.setText((r.name == null || r.name.length() == 0 ? r.number : r.name + " " + r.number) + "\n"
                + DateFormat.format("MM-dd kk:mm", r.time));
        box.setChecked(items.contains(r));
        box.setOnClickListener(v -> {
            items.remove(r);
            if (((CheckBox) v).isChecked()) {
                items.add(r);
            }
        });
        return box;
    }
}
