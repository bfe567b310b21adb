package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

/** A private contact came in or went: the page's list is built anew in place. */
public class PrivacyBroadcastReceiver extends BroadcastReceiver {
    private final PrivacyContactsActivity activity;

    public PrivacyBroadcastReceiver(PrivacyContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PrivacyContactsActivity.reload(activity);
    }
}
