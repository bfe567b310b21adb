package unnamed;

import com.torrovik.mobileguard.module.optimize.controller.OptimizeRubbishActivity;
import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * The older junk clear's clean, from its worker: it gathers what was cleaned and hands the start
 * (message 1) and the end (message 2, with what was cleaned) to the screen's handler.
 */
public final class CleanClickListener extends CleanListener {
    private final RubbishClearMainActivity activity;
    private Set<FileInfo> cleaned = new HashSet<FileInfo>();

    public CleanClickListener(RubbishClearMainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public OptimizeRubbishActivity getActivity() {
        return null;
    }

    @Override
    public void onStart() {
        cleaned = new HashSet<FileInfo>();
        RubbishClearMainActivity.getHandler(activity).sendEmptyMessage(1);
    }

    @Override
    public synchronized void onRAMProgress(FileInfo item) {
        cleaned.add(item);
    }

    @Override
    public synchronized void onRAMFinished() {
        RubbishClearMainActivity.getHandler(activity).obtainMessage(2, cleaned).sendToTarget();
    }
}
