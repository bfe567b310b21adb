package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;

import com.torrovik.mobileguard.deskfloating.DeskFloatingActivity;

import java.util.ArrayList;

/**
 * The desk float window's handler, told by its clean from the worker thread: each ended process
 * takes one off the count shown; at the end the boost is recorded, and the memory freed, the
 * memory now free and the share in use show.
 */
public class DeskFloatingHandler extends Handler {
    public static final int MSG_CLEARED = 1;
    public static final int MSG_FINISHED = 2;

    private final DeskFloatingActivity activity;

    public DeskFloatingHandler(DeskFloatingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLEARED:
                int left = Math.max(0, DeskFloatingActivity.getItemCount(activity) - 1);
                DeskFloatingActivity.setItemCount(activity, left);
                activity.clearProgressText.setText(left + "个");
                break;
            case MSG_FINISHED:
                long freed = (Long) msg.obj;
                activity.recordAccelerate(freed);
                DeskFloatingActivity.setItemList(activity, new ArrayList<ProcessItem>());
                int percent = MemoryUtil.getMemoryPercent(activity);
                DeskFloatingActivity.getWaterWaveView(activity).setWaterLevel(percent / 100f);
                activity.romUsageText.setText("" + percent);
                activity.usedRomText.setText(Formatter.formatFileSize(activity,
                        MemoryUtil.getAvailableMemory(activity) * 1024L * 1024L));
                activity.clickClearText.setText("释放了" + Formatter.formatFileSize(activity, freed));
                activity.clickClearLayout.setClickable(false);
                break;
        }
    }
}
