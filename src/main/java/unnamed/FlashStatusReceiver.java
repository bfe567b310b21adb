package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.toolkit.flashRing.FlashRingActivity;

/** The flash ring was switched, here or from the notification: the check box follows. */
public final class FlashStatusReceiver extends BroadcastReceiver {
    private final FlashRingActivity activity;

    public FlashStatusReceiver(FlashRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FlashRingActivity.getRingFlashPref(activity).setChecked(intent.getBooleanExtra("isCommingFlash", false));
    }
}
