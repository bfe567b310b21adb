/*
 * Turns call-state changes into bus events and drives the caller-location floating window. Updates
 * arrive from the platform through onCallStateChanged or from PhoneStateReceiver through the
 * CallEventListener methods, and all of them go through dispatchEvent. That method drops an update
 * identical to the last one, then shows, counts down or removes the window before dispatching an
 * incoming or outgoing call event plus a control_flashRing event. The last direction, number and
 * state are static, so every path shares one record.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrovik.mobileguard.components.sysui.view.FloatWindowView;
import com.torrovik.mobileguard.module.harass.view.HarassSettingCallActivity;

/**
 * 接受Phone State改变时的广播响应
 *
 */
public final class CallStateListener extends PhoneStateListener implements CallEventListener{
	
	//领域
	private Context context;
	AppSettings settings;
	private static EventDispatcher eventBus = EventBus.getInstance();
	private static FloatWindowView floatWindow;
	/*-----Control Dispatch Event-----*/
	private static int lastState = 0;
	private static boolean lastIncoming = false;
	private static String lastNumber;
	/*-----Singleton-----*/
	private static CallStateListener instance;
	private CallStateListener(Context context){
		this.context = context;
		this.floatWindow = FloatWindowView.getInstance(this.context);
		this.settings = AppSettings.getInstance(this.context);
	}
	/**
	 * Lazily creates the single instance; only the context given on the first call is kept.
	 */
	public static CallStateListener getInstance(Context context){
		if(instance == null){
			instance = new CallStateListener(context);
		}
		return instance;
	}
	
	private synchronized void dispatchEvent(boolean isIncoming, String number, int state) {
		String eventName;
		LogUtil.error("Harass", new StringBuilder().append("dispatchEvent:").append(isIncoming).append(", ").append(number).append(", ").append(state).toString());
		// An update equal to the previous one in direction, number and state is ignored, so two
		// sources reporting the same change yield one event; number must not be null here.
		if ((isIncoming != lastIncoming) || (!number.equals(lastNumber)) || (state != lastState)) {
			Event event = null;
			// Ringing shows the window; an outgoing off-hook call shows it with a fresh countdown
			// only when a SIM serial is present and HarassSettingCallActivity.callCodeSent is
			// false; any other case removes it.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				
				if (settings.isDeskWindowAttributionStatus()) //设置开启了号码归属地，那么弹出悬浮窗
				{
					floatWindow.addCallFloating(number);
				}
			}
			else if ((!isIncoming) && (state == TelephonyManager.CALL_STATE_OFFHOOK) 
					&& (!TelephonyInfo.getSimSerial(context).equals("")) && !HarassSettingCallActivity.callCodeSent){
				if (settings.isDeskWindowAttributionStatus()) //设置开启了号码归属地，那么打电话后要添加相应的自动消失悬浮窗口。
				{
					floatWindow.addCallFloating(number);
					// Any running countdown is removed before a new one starts.
					floatWindow.removeCountDown();
					floatWindow.countDown();
				}
			}else
				floatWindow.removeCallFloating();
			
			// The flag is cleared after each accepted update, so it holds back the window for one
			// update only.
			HarassSettingCallActivity.callCodeSent = false;
			LogUtil.error("Harass", "isIncoming:" + isIncoming + ", number:" + number + ", state:" + state + ", last state:" + lastState);
			
			if(isIncoming){
				eventName = "torrovik.event.NEW_INCOMING_CALL";
				event = new Event(eventName);
			}
			else if(!isIncoming){
				eventName = "torrovik.event.NEW_OUTGOING_CALL";
				event = new Event(eventName);
			}
			
			lastIncoming = isIncoming;
		    lastNumber = number;
		    lastState = state;
		    if(event != null){
		    	// Payload is [number, Integer state]; the flash-ring control event carries only
		    	// [state].
		    	Object[] objects = new Object[2];
		        objects[0] = number;
		        objects[1] = Integer.valueOf(state);
		        
		        event.data = objects;
		        this.eventBus.dispatch(event);
		        Event contrlEvent = new Event("control_flashRing");
		        contrlEvent.data = new Object[]{Integer.valueOf(state)};
		        this.eventBus.dispatch(contrlEvent);
		    }
		}
	}

	@Override
	public void onIncomingCall(String number, int state) {
		this.dispatchEvent(true, number, state);
	}


	@Override
	public void onOutgoingCall(String number, int state) {
		this.dispatchEvent(false, number, state);
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// CallStateHelper is advanced on every callback, even when the number is empty and nothing
		// is dispatched.
		boolean isIncoming = CallStateHelper.isIncoming(state);
		if(!TextUtils.isEmpty(incomingNumber))
			dispatchEvent(isIncoming, incomingNumber, state);
	}

}
