package unnamed;

import android.view.View;

import com.torrovik.mobileguard.toolkit.gameacc.GameAccAddActivity;

/** The add screen's scan ended: the loading row goes. */
public final class ScanFinishedRunnable implements Runnable {
    private final GameAccAddActivity activity;

    public ScanFinishedRunnable(GameAccAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameAccAddActivity.getLoadingLayout(activity).setVisibility(View.GONE);
    }
}
