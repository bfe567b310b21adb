package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.UpdateActivity;

/**
 * Back on the update dialog declines the update and closes the screen.
 */
public final class UpdateKeyListener implements DialogInterface.OnKeyListener {
    private final UpdateActivity activity;

    public UpdateKeyListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UpdateActivity.getSettings(activity).put(MainSetActivity.isDownload, false);
            activity.finish();
        }
        return false;
    }
}
