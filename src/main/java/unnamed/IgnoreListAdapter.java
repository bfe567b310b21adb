package unnamed;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The apps of the ignore list, each ticked to leave it.
 */
public final class IgnoreListAdapter extends IgnoreAddAdapter {
    public IgnoreListAdapter(Context context, List<ProcessItem> items, TextView tip, ListView list) {
        super(context, items);
        list.setOnItemClickListener(this);
    }
}
