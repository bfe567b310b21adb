package unnamed;

import android.text.format.Formatter;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.deskfloating.DeskFloatingActivity;
import com.torrovik.mobileguard.home.MainActivity;

import java.util.ArrayList;

/**
 * Progress of the main screen's optimize: the memory freed by each ended process, then the total.
 * The desk float window's clean reports from the worker thread, to the window's handler.
 */
public final class ClearCallbackImpl implements ClearCallback {
    private final MainActivity activity;
    private final DeskFloatingActivity desk;
    private long freed;

    public ClearCallbackImpl(MainActivity activity) {
        this.activity = activity;
        this.desk = null;
    }

    public ClearCallbackImpl(DeskFloatingActivity desk) {
        this.activity = null;
        this.desk = desk;
    }

    @Override
    public void onCleared(long size) {
        freed += size;
        if (desk != null) {
            DeskFloatingActivity.getHandler(desk).sendEmptyMessage(DeskFloatingHandler.MSG_CLEARED);
        }
    }

    @Override
    public void onFinished() {
        if (desk != null) {
            DeskFloatingActivity.getHandler(desk).obtainMessage(DeskFloatingHandler.MSG_FINISHED, freed).sendToTarget();
            freed = 0;
            return;
        }
        String text = activity.getString(R.string.main_optimize_done, Formatter.formatFileSize(activity, freed));
        freed = 0;
        MainActivity.setFirstItemList(activity, new ArrayList<ProcessItem>());
        activity.scanResultText.setText(text);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
