package unnamed;

import android.text.format.Formatter;

import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;

/**
 * Shows the older junk clear's list and the size that is chosen to clean.
 */
public final class UiRefreshRunnable implements Runnable {
    private final RubbishClearMainActivity activity;

    public UiRefreshRunnable(RubbishClearMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String[] size = Formatter.formatFileSize(activity, activity.getTotalSelectedSize()).split(" ");
        RubbishClearMainActivity.getAllSizeNumber(activity).setText(size[0]);
        RubbishClearMainActivity.getAllSizeUnit(activity).setText(size.length > 1 ? size[1] : "");
        RubbishClearMainActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
