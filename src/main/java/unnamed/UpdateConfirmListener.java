package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.home.UpdateActivity;
import com.torrovik.mobileguard.settings.DownService;

/**
 * Upgrading hands the release on to the download service, as the module version's update screen
 * does.
 */
public final class UpdateConfirmListener implements View.OnClickListener {
    private final UpdateActivity activity;
    private final Dialog dialog;
    private final UpgradeInfo info;

    public UpdateConfirmListener(UpdateActivity activity, Dialog dialog, UpgradeInfo info) {
        this.activity = activity;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startService(new Intent(activity, DownService.class).putExtra("UPSAFT", info.bean));
        activity.finish();
    }
}
