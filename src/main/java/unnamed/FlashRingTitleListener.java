package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.flashRing.FlashRingActivity;

/** The flash ring screen's title bar: its back button closes the screen. */
public final class FlashRingTitleListener implements View.OnClickListener {
    private final FlashRingActivity activity;

    public FlashRingTitleListener(FlashRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_leftbtn) {
            activity.finish();
        }
    }
}
