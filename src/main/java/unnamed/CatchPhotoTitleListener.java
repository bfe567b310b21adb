package unnamed;

import android.app.Activity;
import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyCatchPhotoActivity;

/** The title bar's back button closes the picker with nothing picked. */
public class CatchPhotoTitleListener implements View.OnClickListener {
    private final PrivacyCatchPhotoActivity activity;

    public CatchPhotoTitleListener(PrivacyCatchPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
