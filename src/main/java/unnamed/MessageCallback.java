package unnamed;

import com.torrovik.mobileguard.ui.privacy.contact.ChatActivity;

/** The space's SMS changed: the chat is shown anew. */
public class MessageCallback implements MessageObserver {
    private final ChatActivity activity;

    public MessageCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange() {
        activity.runOnUiThread(() -> {
            if (ChatActivity.getMessageAdapter(activity) != null) {
                ChatActivity.refreshList(activity);
                ChatActivity.getMessageAdapter(activity).notifyDataSetChanged();
            }
        });
    }
}
