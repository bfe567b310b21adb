package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacySmsBlackListActivity;

/** The title bar's right button picks private contacts from the phone's SMS. */
public class MsgTitleBarListener implements View.OnClickListener {
    private final PrivacyMsgActivity activity;

    public MsgTitleBarListener(PrivacyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PrivacySmsBlackListActivity.class));
    }
}
