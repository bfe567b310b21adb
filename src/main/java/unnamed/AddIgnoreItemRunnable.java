package unnamed;

import com.torrovik.mobileguard.rubbish.WhileAppListActivity;

/**
 * Shows a loaded app of the ignore list.
 */
public final class AddIgnoreItemRunnable implements Runnable {
    private final WhileAppListActivity activity;
    private final ProcessItem item;

    public AddIgnoreItemRunnable(WhileAppListActivity activity, ProcessItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        WhileAppListActivity.getItems(activity).add(item);
        WhileAppListActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
