package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.ui.privacy.contact.ChatActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;

/** A tapped contact's SMS open as a chat. */
public class MsgItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivacyMsgActivity activity;

    public MsgItemClickListener(PrivacyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(new Intent(activity, ChatActivity.class)
                .putExtra("number", activity.latestMessages.get(position).number));
    }
}
