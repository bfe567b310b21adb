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
	/**
	 * The constructor is private; the instance comes from getInstance, which keeps the first
	 * caller's context.
	 */
	private CallStateListener(Context paramContext){
		this.context = paramContext;
		this.floatWindow = FloatWindowView.getInstance(this.context);
		this.settings = AppSettings.getInstance(this.context);
	}
	public static CallStateListener getInstance(Context paramContext){
		if(instance == null){
			instance = new CallStateListener(paramContext);
		}
		return instance;
	}
	
	private synchronized void dispatchEvent(boolean paramBoolean, String paramString, int paramInt) {
		String str;
		LogUtil.error("Harass", new StringBuilder().append("dispatchEvent:").append(paramBoolean).append(", ").append(paramString).append(", ").append(paramInt).toString());
		// Acts only when the direction, number or state differs from the last dispatch, so
		// repeated identical reports are ignored. The number must be non-null.
		if ((paramBoolean != lastIncoming) || (!paramString.equals(lastNumber)) || (paramInt != lastState)) {
			Event event = null;
			if (paramInt == TelephonyManager.CALL_STATE_RINGING) {
				
				if (settings.isDeskWindowAttributionStatus()) //设置开启了号码归属地，那么弹出悬浮窗
				{
					floatWindow.addCallFloating(paramString);
				}
			}
			else if ((!paramBoolean) && (paramInt == TelephonyManager.CALL_STATE_OFFHOOK) 
					&& (!TelephonyInfo.getSimSerial(context).equals("")) && !HarassSettingCallActivity.callCodeSent){
				if (settings.isDeskWindowAttributionStatus()) //设置开启了号码归属地，那么打电话后要添加相应的自动消失悬浮窗口。
				{
					floatWindow.addCallFloating(paramString);
					floatWindow.removeCountDown();
					floatWindow.countDown();
				}
			}else
				floatWindow.removeCallFloating();
			
			// The flag is consumed on every dispatched change.
			HarassSettingCallActivity.callCodeSent = false;
			LogUtil.error("Harass", "isIncoming:" + paramBoolean + ", number:" + paramString + ", state:" + paramInt + ", last state:" + lastState);
			
			// Each change sends exactly one direction event with params {number, state}, followed
			// by "control_flashRing" with the state.
			if(paramBoolean){
				str = "torrovik.event.NEW_INCOMING_CALL";
				event = new Event(str);
			}
			else if(!paramBoolean){
				str = "torrovik.event.NEW_OUTGOING_CALL";
				event = new Event(str);
			}
			
			// The last values are recorded before dispatch, so re-entrant reports of the same
			// change are ignored.
			lastIncoming = paramBoolean;
		    lastNumber = paramString;
		    lastState = paramInt;
		    if(event != null){
		    	Object[] objects = new Object[2];
		        objects[0] = paramString;
		        objects[1] = Integer.valueOf(paramInt);
		        
		        event.data = objects;
		        this.eventBus.dispatch(event);
		        Event contrlEvent = new Event("control_flashRing");
		        contrlEvent.data = new Object[]{Integer.valueOf(paramInt)};
		        this.eventBus.dispatch(contrlEvent);
		    }
		}
	}

	@Override
	public void onIncomingCall(String paramString, int paramInt) {
		this.dispatchEvent(true, paramString, paramInt);
	}


	@Override
	public void onOutgoingCall(String paramString, int paramInt) {
		this.dispatchEvent(false, paramString, paramInt);
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		boolean isIncoming = CallStateHelper.isIncoming(state);
		// isIncoming runs first so its tracker sees every state; only reports with a number are
		// dispatched.
		if(!TextUtils.isEmpty(incomingNumber))
			dispatchEvent(isIncoming, incomingNumber, state);
	}

}
