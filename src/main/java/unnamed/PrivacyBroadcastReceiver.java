package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

/** A private contact came in or went: the list is built anew. */
public class PrivacyBroadcastReceiver extends BroadcastReceiver {
    private final PrivacyContactsActivity activity;

    public PrivacyBroadcastReceiver(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(this);
        activity.recreate();
    }
}
