package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.CreateOldGestureNewPsdActivity;

/** The title bar's back button goes back as Back does. */
public class OldNewPsdTitleBarListener implements View.OnClickListener {
    private final CreateOldGestureNewPsdActivity activity;

    public OldNewPsdTitleBarListener(CreateOldGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
