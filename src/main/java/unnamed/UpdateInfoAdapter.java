package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the release notes of an update, one line per item, in the update dialog.
 */
public class UpdateInfoAdapter extends ArrayAdapter<String> {

    public UpdateInfoAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
