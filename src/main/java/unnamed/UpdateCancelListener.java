package unnamed;

import android.app.Dialog;
import android.view.View;

import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.UpdateActivity;

/**
 * Declining the update closes the screen; no download runs.
 */
public final class UpdateCancelListener implements View.OnClickListener {
    private final UpdateActivity activity;
    private final Dialog dialog;

    public UpdateCancelListener(UpdateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        UpdateActivity.getSettings(activity).put(MainSetActivity.isDownload, false);
        activity.finish();
    }
}
