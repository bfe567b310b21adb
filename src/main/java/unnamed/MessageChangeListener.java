package unnamed;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyMsgActivity;

/** The space's SMS changed: the list is shown anew. */
public class MessageChangeListener implements MessageObserver {
    private final PrivacyMsgActivity activity;

    public MessageChangeListener(PrivacyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange() {
        activity.refresh();
    }
}
