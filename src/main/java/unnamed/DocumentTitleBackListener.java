package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyShowDocumentActivity;

/** The title bar's back button closes the screen. */
public class DocumentTitleBackListener implements View.OnClickListener {
    private final PrivacyShowDocumentActivity activity;

    public DocumentTitleBackListener(PrivacyShowDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
