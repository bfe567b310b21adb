package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyCallBlackListActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyPhoneActivity;

/** The title bar's right button picks private contacts from the phone's call log. */
public class PhoneTitleBarListener implements View.OnClickListener {
    private final PrivacyPhoneActivity activity;

    public PhoneTitleBarListener(PrivacyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PrivacyCallBlackListActivity.class));
    }
}
