package unnamed;

import android.view.View;

import com.torrovik.mobileguard.rubbish.WhileAppListActivity;

/**
 * Once the ignore list has loaded: an empty one shows the tip instead of the list.
 */
public final class RefreshIgnoreRunnable implements Runnable {
    private final WhileAppListActivity activity;

    public RefreshIgnoreRunnable(WhileAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean empty = WhileAppListActivity.getItems(activity).isEmpty();
        WhileAppListActivity.getAppList(activity).setVisibility(empty ? View.GONE : View.VISIBLE);
        WhileAppListActivity.getTipText(activity).setVisibility(empty ? View.VISIBLE : View.GONE);
        WhileAppListActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
