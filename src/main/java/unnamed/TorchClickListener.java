package unnamed;

import android.view.View;

import com.torrovik.mobileguard.toolkit.LightActivity;

/** The flashlight button switches the torch. */
public final class TorchClickListener implements View.OnClickListener {
    private final LightActivity activity;

    public TorchClickListener(LightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LightActivity.callLightAction(activity);
    }
}
