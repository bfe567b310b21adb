package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.home.MainActivity;

/**
 * An entry of the main screen's toolkit dialog: closes the dialog and opens the tool's screen,
 * named by class as each comes with the toolkit of the older version.
 */
class ToolkitClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String screen;

    ToolkitClickListener(MainActivity activity, String screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (activity.toolkitDialog != null) {
            activity.toolkitDialog.dismiss();
        }
        activity.startActivity(new Intent().setClassName(activity, "com.torrovik.mobileguard." + screen));
    }
}
