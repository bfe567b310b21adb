package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.LightActivity;

/** Repaints the flashlight button when the torch is switched elsewhere. */
public final class TorchBroadcastReceiver extends BroadcastReceiver {
    private final LightActivity activity;

    public TorchBroadcastReceiver(LightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LightActivity.getLightButton(activity).setBackgroundResource(
                TorchController.isOn ? R.drawable.shou_on : R.drawable.shou_off);
    }
}
