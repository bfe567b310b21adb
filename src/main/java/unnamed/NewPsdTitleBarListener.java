package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.CreateGestureNewPsdActivity;

/** The title bar's back button goes back as Back does. */
public class NewPsdTitleBarListener implements View.OnClickListener {
    private final CreateGestureNewPsdActivity activity;

    public NewPsdTitleBarListener(CreateGestureNewPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
