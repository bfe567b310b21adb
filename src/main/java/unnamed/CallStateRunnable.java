/*
 * Works out the current phone call state and passes it to PrivacyContactsActivity's handler as a
 * message with what 1 and the state as an Integer. The state reported by TelephonyManager is the
 * default. A recognised "state" extra in the intent replaces it.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactsActivity;

public final class CallStateRunnable implements Runnable {
    final PrivacyContactsActivity activity;
    Intent intent;

    public CallStateRunnable(PrivacyContactsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // "phone" is the telephony service name, so the cast to TelephonyManager holds.
        int callState = ((TelephonyManager) this.activity.getSystemService("phone")).getCallState();
        String state;
        if (this.intent.hasExtra("state")) {
            state = this.intent.getStringExtra("state");
        } else {
            state = null;
        }

        // The broadcast's state, when present, overrides the queried one
        if (state != null) {
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                callState = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                callState = TelephonyManager.CALL_STATE_RINGING;
            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
        }

        // The handler delivers the result on its own thread; for example, an EXTRA_STATE_RINGING
        // extra arrives as obj 1 (CALL_STATE_RINGING).
        Message message = new Message();
        message.what = 1;
        message.obj = callState;
        this.activity.handler.sendMessage(message);
    }
}
