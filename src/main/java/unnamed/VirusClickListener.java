package unnamed;

import android.view.View;

import com.torrovik.mobileguard.safereport.ProtectVirusActiviy;

/**
 * The back button of the day's virus report closes it.
 */
public final class VirusClickListener implements View.OnClickListener {
    private final ProtectVirusActiviy activity;

    public VirusClickListener(ProtectVirusActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
