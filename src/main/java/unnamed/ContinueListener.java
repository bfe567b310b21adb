package unnamed;

import android.view.View;

import com.torrovik.mobileguard.toolkit.ResultActivity;

/** The unsafe-link warning's other button: the link stays closed. */
public final class ContinueListener implements View.OnClickListener {
    private final ResultActivity activity;

    public ContinueListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResultActivity.getWarnDialog(activity).dismiss();
    }
}
