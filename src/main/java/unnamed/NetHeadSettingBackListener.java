package unnamed;

import android.view.View;

import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

/** The settings screen's back button: as the Back key, the setting goes to the cloud and the screen closes. */
public final class NetHeadSettingBackListener implements View.OnClickListener {
    private final NetHeadSettingActivity activity;

    public NetHeadSettingBackListener(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetHeadSettingActivity.triggerBackFinish(activity);
        activity.finish();
    }
}
