package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's button closes the SMS picker. */
public class SmsTitleBarListener implements View.OnClickListener {
    private final Activity activity;

    public SmsTitleBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
