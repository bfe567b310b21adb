/*
 * Infers whether the current call is incoming from the sequence of TelephonyManager states,
 * keeping the previous state and answer in static fields shared by every caller.
 */
package unnamed;

import android.telephony.TelephonyManager;

/**
 * CallStateListener和PhoneStateReceiver公共方法
 *
 */
public final class CallStateHelper {
	
	private static int lastState = 0;
	private static boolean lastIncoming = false;
	
	/**
	 * Example: RINGING gives true, then OFFHOOK after RINGING stays true; IDLE followed by OFFHOOK
	 * gives false; a repeated state returns the cached answer unchanged.
	 */
	public synchronized static boolean isIncoming(int state){
		if (state == lastState)
		    return lastIncoming;
		if (state == TelephonyManager.CALL_STATE_RINGING) {
		    lastIncoming = true;
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
		    lastIncoming = (lastState == TelephonyManager.CALL_STATE_RINGING);
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
		    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
		        lastIncoming = true;
		    }
		} else
		    lastIncoming = false;
	    lastState = state;
	    return lastIncoming;
	}
}
