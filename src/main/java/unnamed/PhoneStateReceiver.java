/*
 * Handles the phone-state and new-outgoing-call broadcasts, resolves a number and a call state
 * from each intent and forwards them to the CallStateListener singleton as an incoming or outgoing
 * call. The last known number is kept between broadcasts so that state changes arriving without
 * one still carry it. It is cleared once the call goes idle.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 接受来电广播
 *
 */
public final class PhoneStateReceiver extends ReceiverHandler{
	
	private static final String[] actions = { "android.intent.action.PHONE_STATE", "android.intent.action.NEW_OUTGOING_CALL" };
	private Context context;
	private static CallEventListener callListener;
	private String lastNumber = "";
	/*Singleton*/
	private static PhoneStateReceiver instance;
	private PhoneStateReceiver(Context context){
		this.context = context;
		this.callListener = CallStateListener.getInstance(this.context);
	}
	public static PhoneStateReceiver getInstance(Context context){
		if(instance == null)
			instance = new PhoneStateReceiver(context);
		return instance;
	}
	
	@Override
	public String[] getActions() {
		return actions;
	}

	@Override
	public void handleBroadcast(BroadcastReceiver receiver, Context context,
			Intent intent) {
		boolean isOutgoingCall = false;
		String action = intent.getAction();
		//来电&拨电
		if(actions[1].equals(action)){
			// For an outgoing call the dialled number replaces lastNumber only when it is
			// non-empty.
			String number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
	    	LogUtil.info("Harass", "call OUT:"+number);
	    	if(!TextUtils.isEmpty(number))
	    		lastNumber = number;
	    	isOutgoingCall = true;
		}else if(actions[0].equals(action)){
			// The number is read from incoming_number, falling back to the phone-number extra; an
			// empty result keeps the previous lastNumber.
			String incomingNumber = intent.hasExtra("incoming_number") ? intent.getStringExtra("incoming_number") : "";
			if(TextUtils.isEmpty(incomingNumber))
				incomingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
			LogUtil.info("Harass", "Phone State Change:"+incomingNumber);
			if(!TextUtils.isEmpty(incomingNumber))
				lastNumber = incomingNumber;
		}else
			return;
		//设置电话状态
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The live call state is the default; a state extra, when present and recognised,
		// overrides it.
		int state = telephonyManager.getCallState();
		String stateExtra = null;
		if (intent.hasExtra("state"))
	        stateExtra = intent.getStringExtra("state");
		if(stateExtra != null){
			if(stateExtra.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
		        state = TelephonyManager.CALL_STATE_OFFHOOK;
			else if (stateExtra.equals(TelephonyManager.EXTRA_STATE_RINGING))
		        state = TelephonyManager.CALL_STATE_RINGING;
			else if(stateExtra.equals(TelephonyManager.EXTRA_STATE_IDLE))
		        state = TelephonyManager.CALL_STATE_IDLE;
		}
		LogUtil.error("Harass", "phone state = " + state);
		// Outgoing broadcasts are always reported as OFFHOOK without consulting CallStateHelper,
		// and state is forced to OFFHOOK so lastNumber survives. Example: PHONE_STATE with state
		// RINGING and a number gives onIncomingCall(number, RINGING).
		if(isOutgoingCall){
			callListener.onOutgoingCall(lastNumber, TelephonyManager.CALL_STATE_OFFHOOK);
			state = TelephonyManager.CALL_STATE_OFFHOOK;
		}
		else if(CallStateHelper.isIncoming(state))
			callListener.onIncomingCall(lastNumber, state);
		else{
			callListener.onOutgoingCall(lastNumber, state);
		}
		// After an IDLE report the number is forgotten, so the next call starts from an empty
		// string.
		if(state == TelephonyManager.CALL_STATE_IDLE)
			lastNumber = "";
	}
}
