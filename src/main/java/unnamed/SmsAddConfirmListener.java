package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacySmsBlackListActivity;

/** Closes the note. */
public class SmsAddConfirmListener implements View.OnClickListener {
    private final PrivacySmsBlackListActivity activity;

    public SmsAddConfirmListener(PrivacySmsBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
