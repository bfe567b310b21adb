package unnamed;

import android.app.Activity;
import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyCatchVideoActivity;

/** The title bar's back button closes the picker with nothing picked. */
public class CatchVideoLeftClickListener implements View.OnClickListener {
    private final PrivacyCatchVideoActivity activity;

    public CatchVideoLeftClickListener(PrivacyCatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
