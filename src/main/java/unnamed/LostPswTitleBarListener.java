package unnamed;

import android.app.Activity;
import android.view.View;

/** Closes the new password screen. */
public class LostPswTitleBarListener implements View.OnClickListener {
    private final Activity activity;

    public LostPswTitleBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
