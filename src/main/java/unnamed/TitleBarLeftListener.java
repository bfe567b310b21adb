package unnamed;

import android.app.Activity;
import android.view.View;

/** The title bar's back button of a page closes the screen that holds the pages. */
public class TitleBarLeftListener implements View.OnClickListener {
    private final Activity activity;

    public TitleBarLeftListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        (activity.getParent() != null ? activity.getParent() : activity).finish();
    }
}
