/*
 * Singleton receiver for call broadcasts. On a new outgoing call it resets the torch status,
 * updates the call window if one is shown, and starts WindowFloatPhoneCallService with the dialled
 * number. Any other action is treated as an incoming-call change. When harassment rules are on, it
 * works out the call state and posts a what=0 message to the handler given through setHandler,
 * with the state in arg1 and the number in obj. setHandler must therefore be called before such a
 * broadcast arrives.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;
import com.torrovik.mobileguard.toolkit.flashRing.service.FlashIntentService;

import unnamed.CallWindowManager;
import unnamed.HarassRuleSettings;
import unnamed.LogUtil;

public class CallOutReceiver extends BroadcastReceiver{
	
	/**
	 * Target for every call-state message. It is null until setHandler is called.
	 */
	private Handler handler;
	private TelephonyManager telephonyManager;
	private static CallOutReceiver instance;
	
	private CallOutReceiver(){
		
	}
	
	/**
	 * Creates the single instance on the first call and returns that same object afterwards. The
	 * private constructor keeps other classes from making more.
	 */
	public static CallOutReceiver getInstance(){
		if(instance == null){
			instance = new CallOutReceiver();
		}
		
		return instance;
	}
	
	public final void setHandler(Handler handler){
		this.handler = handler;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//去电拨号接收器
		if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
			
			FlashIntentService.resetTorchStatus();
			// getResultData is the number passed along the ordered outgoing-call broadcast. Spaces
			// are removed, so "555 1234" becomes "5551234".
			if(getResultData() != null){
				String outPhoneNumber=getResultData().replaceAll(" ", "");
				
				String ss = "Dynamic Out Call:" + outPhoneNumber;
				LogUtil.warn();
				
				CallWindowManager.getInstance(context);
				if(CallWindowManager.isShowing()){
					CallWindowManager.getInstance(context).showCallNumber(outPhoneNumber);
				}
				
				//在电话呼出时显示通讯卫士悬浮窗
				intent = new Intent(context, WindowFloatPhoneCallService.class);
				// Extras for the float window: phoneNum is the cleaned number, operation is 100,
				// and flag_out_in is 1 on this outgoing path.
				Bundle bundle=new Bundle();
				bundle.putString("phoneNum", outPhoneNumber);
				bundle.putInt("operation",100);
				bundle.putInt("flag_out_in",1);
				intent.putExtras(bundle);
				context.startService(intent);
			}
		}else{//电话呼入
			HarassRuleSettings harassRules = HarassRuleSettings.getInstance(context);
			if(harassRules.isHarassEnabled()){
				// Fetched once and then cached in the field for later broadcasts.
				if(null == telephonyManager){
					 telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				}
					
				// Starts from the polled call state. EXTRA_STATE overrides it when it equals one
				// of the three known values, and any other string keeps the polled state.
				int state = telephonyManager.getCallState();
				
				String stateExtra = null;
				if(intent.hasExtra(TelephonyManager.EXTRA_STATE)){
					stateExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
				}
				
				if(stateExtra != null){
					if(stateExtra.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
						state = TelephonyManager.CALL_STATE_OFFHOOK;
					}else if(stateExtra.equals(TelephonyManager.EXTRA_STATE_RINGING)){
						state = TelephonyManager.CALL_STATE_RINGING;
					}else if(stateExtra.equals(TelephonyManager.EXTRA_STATE_IDLE)){
						state = TelephonyManager.CALL_STATE_IDLE;
					}
				}
				
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = state;
				String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				msg.obj = number;
				// While ringing with a null or empty number, the message is sent 1000 ms later.
				// Every other case is sent at once.
				if(state == TelephonyManager.CALL_STATE_RINGING && (number == null || number.equals(""))){
					handler.sendMessageDelayed(msg, 1000);
				}else{
					handler.sendMessage(msg);
				}
			}
		}
	}
}
