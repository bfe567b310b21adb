package unnamed;

import android.view.View;

import com.torrovik.mobileguard.toolkit.ResultActivity;

/** The unsafe-link warning's "open" button: the link opens all the same. */
public final class OpenLinkListener implements View.OnClickListener {
    private final ResultActivity activity;

    public OpenLinkListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResultActivity.getWarnDialog(activity).dismiss();
        ResultActivity.callOpenBrowser(activity);
    }
}
