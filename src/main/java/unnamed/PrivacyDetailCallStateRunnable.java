/*
 * Works out the current phone call state and posts it to PrivacyDetailActivity's handler as
 * message 1, with the state as the message object.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyDetailActivity;

public final class PrivacyDetailCallStateRunnable implements Runnable {

	final PrivacyDetailActivity activity;
	Intent intent;
	
	public PrivacyDetailCallStateRunnable(PrivacyDetailActivity mActivity, Intent mIntent) {
		activity = mActivity;
		intent = mIntent;
	}

	@Override
	public void run() {
		// Starts from the state TelephonyManager reports now; this is used when the intent has no
		// state extra or an unrecognized one.
		int state = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
		
		String stateString = null;
        if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
            stateString = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        }
        
        // A recognized EXTRA_STATE string overrides the queried state, mapping offhook, ringing
        // and idle to the matching CALL_STATE constants.
        if (stateString != null) {
            if (stateString.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (stateString.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                state = TelephonyManager.CALL_STATE_RINGING;
            } else if (stateString.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                state = TelephonyManager.CALL_STATE_IDLE;
            }
        }
        
        Message msg = new Message();
        msg.what = 1;
        // The int is boxed to an Integer, so the handler has to unbox obj to read it.
        msg.obj = state;
        activity.handler.sendMessage(msg);
	}

}
