package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.CreateGesturePasswordActivity;

/** The title bar's back button leaves the first password unset. */
public class GesturePwdTitleBarListener implements View.OnClickListener {
    private final CreateGesturePasswordActivity activity;

    public GesturePwdTitleBarListener(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
