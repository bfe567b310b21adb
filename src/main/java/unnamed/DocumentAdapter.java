package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The vault's other files, by name. */
public class DocumentAdapter extends BaseAdapter {
    private final List<FileItem> items;
    private final Context context;

    public DocumentAdapter(List<FileItem> items, Context context) {
        this.items = items;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setPadding(16, 24, 16, 24);
        view.setText(items.get(position).text);
        return view;
    }
}
