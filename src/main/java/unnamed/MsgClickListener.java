package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.ChatActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyDetailActivity;

/** Opens the contact's SMS as a chat. */
public class MsgClickListener implements View.OnClickListener {
    private final PrivacyDetailActivity activity;

    public MsgClickListener(PrivacyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("number", activity.phoneNumber));
    }
}
