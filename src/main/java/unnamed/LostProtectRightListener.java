package unnamed;

import android.app.Activity;
import android.view.View;

/** Closes the anti-theft entry screen. */
public class LostProtectRightListener implements View.OnClickListener {
    private final Activity activity;

    public LostProtectRightListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
