package unnamed;

import com.torrovik.mobileguard.rubbish.WhileAddAppListActivity;

/**
 * Shows a loaded app on the screen that adds apps to the ignore list.
 */
public final class AddAppRunnable implements Runnable {
    private final WhileAddAppListActivity activity;
    private final ProcessItem item;

    public AddAppRunnable(WhileAddAppListActivity activity, ProcessItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        WhileAddAppListActivity.getItems(activity).add(item);
        WhileAddAppListActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
