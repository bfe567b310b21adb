/*
 * Receives the result broadcast for a message sent from ChatActivity and prints whether sending to
 * the number in the intent succeeded.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.privacyroom.contact.ui.ChatActivity;

public final class SmsSendReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    public SmsSendReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The extra key comes from the activity, so the sending intent must use that same key.
        String extraKey = ChatActivity.getExtraKey(this.activity);
        String number = intent.getStringExtra(extraKey);
        LogUtil.debug("PrivacyRoom", "收到广播：" + number);
        // -1 is Activity.RESULT_OK; any other result code is reported as a failure.
        switch(this.getResultCode()) {
            case -1:
                System.out.println("Send Message to " + number + " success!");
                return;
            default:
                System.err.println("Send Message to " + number + " fail!");
        }
    }
}
