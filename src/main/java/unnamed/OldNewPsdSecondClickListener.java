package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.CreateOldGestureNewPsdActivity;

/** Drops the new drawing: it starts over. */
public class OldNewPsdSecondClickListener implements View.OnClickListener {
    private final CreateOldGestureNewPsdActivity activity;

    public OldNewPsdSecondClickListener(CreateOldGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CreateOldGestureNewPsdActivity.getPattern(activity).dismiss();
        activity.runnable.run();
    }
}
