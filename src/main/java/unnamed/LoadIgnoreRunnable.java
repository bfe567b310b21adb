package unnamed;

import com.torrovik.mobileguard.rubbish.WhileAppListActivity;

/**
 * Loads the apps of the ignore list.
 */
public final class LoadIgnoreRunnable implements Runnable {
    private final WhileAppListActivity activity;

    public LoadIgnoreRunnable(WhileAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IgnoreManager manager = new IgnoreManager(activity);
        WhileAppListActivity.setIgnoreManager(activity, manager);
        manager.load(true, activity);
    }
}
