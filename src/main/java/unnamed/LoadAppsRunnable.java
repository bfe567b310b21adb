package unnamed;

import com.torrovik.mobileguard.rubbish.WhileAddAppListActivity;

/**
 * Loads the phone's apps that are not on the ignore list yet.
 */
public final class LoadAppsRunnable implements Runnable {
    private final WhileAddAppListActivity activity;

    public LoadAppsRunnable(WhileAddAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IgnoreManager manager = new IgnoreManager(activity);
        WhileAddAppListActivity.setIgnoreManager(activity, manager);
        manager.load(false, activity);
    }
}
