package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagersActivity;

/** The title bar of SoftManagersActivity: its back button closes the screen. */
public final class SoftTitleClickListener implements View.OnClickListener {
    private final SoftManagersActivity activity;

    public SoftTitleClickListener(SoftManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_leftbtn) {
            activity.finish();
        }
    }
}
