package unnamed;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * Loads the main screen's figures off the main thread: the memory in use and today's mobile
 * traffic; the score is shown when they are in.
 */
public final class DataLoadRunnable implements Runnable {
    private final MainActivity activity;

    public DataLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int percent = MemoryUtil.getMemoryPercent(activity);
        MainActivity.setTrafficSize(activity, ConfigManager.getInstance(activity).getDayUsed());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.scanScoreText.setText(String.valueOf(100 - percent));
                activity.initialized = true;
            }
        });
    }
}
