package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.traffic.TrafficWarnDialog;

/**
 * The traffic warning's OK opens the traffic screen, where the plan can be seen.
 */
public final class OkClickListener implements View.OnClickListener {
    private final TrafficWarnDialog dialog;

    public OkClickListener(TrafficWarnDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startActivity(new Intent().setClassName(dialog, "com.torrovik.mobileguard.traffic.TrafficWarmActivity"));
        dialog.finish();
    }
}
