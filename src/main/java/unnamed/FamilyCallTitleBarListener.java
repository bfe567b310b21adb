package unnamed;

import android.app.Activity;
import android.view.View;

/** Closes the family number screen. */
public class FamilyCallTitleBarListener implements View.OnClickListener {
    private final Activity activity;

    public FamilyCallTitleBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
