package unnamed;

import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacySmsBlackListActivity;

/** "Yes" moves the ticked SMS' senders, with their SMS and calls, into the privacy space. */
public class SmsImportConfirmListener implements View.OnClickListener {
    private final PrivacySmsBlackListActivity activity;

    public SmsImportConfirmListener(PrivacySmsBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        if (v.getId() == R.id.btn_left) {
            activity.saveSelectedSms();
            Toast.makeText(activity, R.string.commit_privacy_success, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
