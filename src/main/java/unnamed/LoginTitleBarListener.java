package unnamed;

import android.app.Activity;
import android.view.View;

/** Closes the anti-theft password screen. */
public class LoginTitleBarListener implements View.OnClickListener {
    private final Activity activity;

    public LoginTitleBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
