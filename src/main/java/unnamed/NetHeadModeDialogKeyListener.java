package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

/** The mode dialog's Back key: the dialog closes and may open again. */
public final class NetHeadModeDialogKeyListener implements DialogInterface.OnKeyListener {
    private final NetHeadSettingActivity activity;

    public NetHeadModeDialogKeyListener(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NetHeadSettingActivity.setModeDialogShown(activity, false);
        }
        return false;
    }
}
