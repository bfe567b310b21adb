package unnamed;

import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.deskfloating.DeskFloatingActivity;

import java.util.List;

/**
 * Scan listener of the desk float window: the background processes found are the list that its
 * clean ends, and their count shows; opened from the notification, the clean starts at once.
 */
public class OptimizeRunnable implements BallRunnable {
    private final DeskFloatingActivity activity;

    public OptimizeRunnable(DeskFloatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessFound(ProcessItem item) {
    }

    @Override
    public void onScanFinished(List<ProcessItem> items) {
        DeskFloatingActivity.setItemList(activity, items);
        DeskFloatingActivity.setItemCount(activity, items.size());
        activity.clearProgressText.setText(items.size() + "个");
        if (DeskFloatingActivity.isFromNotify(activity)) {
            TaskExecutor.get().startClear(activity.getApplicationContext(), activity.clearListener, items,
                    SecurityApplication.pendingId);
        }
    }
}
