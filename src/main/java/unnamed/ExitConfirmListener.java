package unnamed;

import android.app.Dialog;
import android.view.View;

import com.torrovik.mobileguard.home.MainSetActivity;

/**
 * Confirms leaving the app from the settings: every screen closes and the process ends.
 */
public final class ExitConfirmListener implements View.OnClickListener {
    private final MainSetActivity activity;
    private final Dialog dialog;

    public ExitConfirmListener(MainSetActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.exitApp();
    }
}
