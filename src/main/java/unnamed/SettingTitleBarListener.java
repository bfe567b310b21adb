package unnamed;

import android.app.Activity;
import android.view.View;

/** Closes the anti-theft settings screen. */
public class SettingTitleBarListener implements View.OnClickListener {
    private final Activity activity;

    public SettingTitleBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
