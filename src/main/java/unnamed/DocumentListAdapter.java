package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/** A folder's entries: a folder opens on a tap, a file has a box to pick it. */
public class DocumentListAdapter extends BaseAdapter {
    public final List<Boolean> checkedStates = new ArrayList<Boolean>();
    private final Context context;
    private final List<FileItem> items;

    public DocumentListAdapter(Context context, List<FileItem> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            checkedStates.add(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileItem item = items.get(position);
        CheckBox box = new CheckBox(context);
        box.setFocusable(false);
        box.setText(item.isDirectory ? item.text + "/" : item.text);
        if (item.isDirectory) {
            box.setClickable(false);
            box.setButtonDrawable(null);
        } else {
            box.setChecked(checkedStates.get(position));
            box.setOnClickListener(v -> checkedStates.set(position, ((CheckBox) v).isChecked()));
        }
        return box;
    }
}
