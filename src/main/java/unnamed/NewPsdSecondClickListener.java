package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;

/** Drops the new drawing: it starts over. */
public class NewPsdSecondClickListener implements View.OnClickListener {
    private final CreateGestureNewPsdActivity activity;

    public NewPsdSecondClickListener(CreateGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CreateGestureNewPsdActivity.getPattern(activity).dismiss();
        activity.runnable.run();
    }
}
