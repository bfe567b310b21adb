package unnamed;

import android.telephony.SmsManager;
import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.ChatActivity;

/** Sends the typed SMS to the contact; it is kept in the privacy space, not the phone's store. */
public class SendClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    public SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = ChatActivity.getInputEdit(activity).getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        SmsManager.getDefault().sendMultipartTextMessage(activity.phoneNumber, null, SmsManager.getDefault().divideMessage(text), null, null);
        PrivacySmsMessage m = new PrivacySmsMessage();
        m.number = activity.phoneNumber;
        m.name = activity.contactName;
        m.body = text;
        m.date = System.currentTimeMillis();
        m.type = 2;
        m.read = 1;
        activity.msgManager.addMessages(java.util.Collections.singletonList(m));
        ChatActivity.getInputEdit(activity).setText("");
    }
}
