package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.privacy.PrivacyFirstTextLoginActivity;
import com.torrovik.mobileguard.privacy.PrivacyMenuActivity;

/** "Yes, import": the leftover data's password is asked. */
public class RemainsYesClickListener implements View.OnClickListener {
    private final PrivacyMenuActivity activity;

    public RemainsYesClickListener(PrivacyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyMenuActivity.getNoticeDialog(activity).dismiss();
        activity.startActivity(new Intent(activity, PrivacyFirstTextLoginActivity.class));
        activity.finish();
    }
}
