package unnamed;

import android.view.View;

import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

/** The time dialog's cancel button: the dialog closes and the times stay. */
public final class NetHeadTimeCancelListener implements View.OnClickListener {
    private final NetHeadSettingActivity activity;

    public NetHeadTimeCancelListener(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetHeadSettingActivity.setTimeDialogShown(activity, false);
        NetHeadSettingActivity.getDialog(activity).dismiss();
    }
}
