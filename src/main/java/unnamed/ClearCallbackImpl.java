package unnamed;

import android.text.format.Formatter;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.MainActivity;

import java.util.ArrayList;

/**
 * Progress of the main screen's optimize: the memory freed by each ended process, then the total.
 */
public final class ClearCallbackImpl implements ClearCallback {
    private final MainActivity activity;
    private long freed;

    public ClearCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared(long size) {
        freed += size;
    }

    @Override
    public void onFinished() {
        String text = activity.getString(R.string.main_optimize_done, Formatter.formatFileSize(activity, freed));
        freed = 0;
        MainActivity.setFirstItemList(activity, new ArrayList<ProcessItem>());
        activity.scanResultText.setText(text);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
