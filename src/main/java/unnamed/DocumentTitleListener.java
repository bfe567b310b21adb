package unnamed;

import android.app.Activity;
import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyCatchDocumentActivity;

/** The title bar's back button closes the picker with nothing picked. */
public class DocumentTitleListener implements View.OnClickListener {
    private final PrivacyCatchDocumentActivity activity;

    public DocumentTitleListener(PrivacyCatchDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
