package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;

import java.util.List;

/** Shows each private contact's latest SMS anew. */
public class MsgRefreshRunnable implements Runnable {
    private final PrivacyMsgActivity activity;

    public MsgRefreshRunnable(PrivacyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.latestMessages.clear();
        for (Contact contact : activity.manager.getContacts()) {
            List<PrivacySmsMessage> list = activity.manager.getMessages(contact.number);
            if (!list.isEmpty()) {
                activity.latestMessages.add(list.get(list.size() - 1));
            }
        }
        activity.noMsgLayout.setVisibility(activity.latestMessages.isEmpty() ? View.VISIBLE : View.GONE);
        activity.msgAdapter.notifyDataSetChanged();
    }
}
