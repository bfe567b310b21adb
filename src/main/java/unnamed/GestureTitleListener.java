package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.UnlockGesturePasswordActivity;

/** The title bar's back button leaves the space locked. */
public class GestureTitleListener implements View.OnClickListener {
    private final UnlockGesturePasswordActivity activity;

    public GestureTitleListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
