/*
 * Broadcast receiver that only logs call events. An outgoing-call broadcast logs the dialled
 * number. Any other action is handled as an incoming call, logging the incoming-number extra and
 * then the current call state read from TelephonyManager.
 */
package com.torrovik.mobileguard.toolkit.flashRing.light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){ //去电广播
            String phoneNum = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.d("light", "phoneNum: "+phoneNum);
        }else{  //来电广播
            // Every action other than the outgoing-call one reaches this branch, so this extra is
            // null for broadcasts that don't carry it.
            String incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Log.d("light", "phoneNum: 有 来电！！！"+incoming_number);
            //来电时必获取电话状态
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The device-wide state at the time the broadcast is handled, not a value carried by
            // the intent.
            int callState = tm.getCallState();
            switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d("light", "CALL_STATE_IDLE: "+ TelephonyManager.CALL_STATE_IDLE);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d("light", "CALL_STATE_RINGING: "+ TelephonyManager.CALL_STATE_RINGING);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.d("light", "CALL_STATE_OFFHOOK: "+ TelephonyManager.CALL_STATE_OFFHOOK);
                break;
            // Any other state value passes without logging.
            default:
                break;

            }
        }
    }

}
