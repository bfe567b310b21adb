package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * A row an app, ticked or not; a tap on a row ticks or unticks it. The ignore lists' screens take
 * the ticked ones.
 */
public class IgnoreAddAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List<ProcessItem> items;

    public IgnoreAddAdapter(Context context, List<ProcessItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<ProcessItem> getSelectedItems() {
        List<ProcessItem> selected = new ArrayList<ProcessItem>();
        for (ProcessItem item : items) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        items.get(position).selected = !items.get(position).selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProcessItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ((AdapterView<?>) parent).setOnItemClickListener(this);
        CheckBox view = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        view.setFocusable(false);
        view.setClickable(false);
        view.setText(items.get(position).label);
        view.setChecked(items.get(position).selected);
        return view;
    }
}
