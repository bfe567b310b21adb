package unnamed;

import android.text.format.Formatter;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.MainActivity;

import java.util.List;

/**
 * Result of the main screen's process scan: the processes that the optimize button can end, and
 * how much memory they hold.
 */
public final class BallRunnableImpl implements BallRunnable {
    private final MainActivity activity;

    public BallRunnableImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessFound(ProcessItem item) {
    }

    @Override
    public void onScanFinished(List<ProcessItem> items) {
        MainActivity.setFirstItemList(activity, items);
        long size = 0;
        for (ProcessItem item : items) {
            size += item.size;
        }
        activity.scanResultText.setText(activity.getString(R.string.main_optimize_found, items.size(),
                Formatter.formatFileSize(activity, size)));
    }
}
