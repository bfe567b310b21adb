/*
 * Collects new SMS from two sources, database change callbacks and the broadcast path through
 * onSms, and dispatches an SMS_RECEIVED event on the bus after filtering. A database hit
 * dispatches at once and marks a pending message with its time and address. A broadcast arriving
 * while that mark is set is never dispatched, and it clears the mark unless it comes within 500 ms
 * from the same address.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;

import java.util.Date;
import java.util.List;

/**
 * 短信发送或接受后，监听数据库内容的变化
 *
 */
public final class SmsObserver extends ContentObserver implements SmsListener{
	
	//领域
	private Context context;
	private static Long lastSmsTime;
	private static String lastSmsAddress;
	private static SmsDataManager smsDao;
	private static EventDispatcher eventBus;
	
	//本地开关
	private static boolean smsPending = false;
	
	public SmsObserver(Context context) {
		// With no Handler, onChange runs directly on the thread delivering the notification, so
		// the sleep below blocks that thread.
		super(null);
		this.context = context;
		this.smsDao = SmsDataManager.getInstance(this.context);
		this.eventBus = EventBus.getInstance();
	}

	@Override
	public void onSms(SmsItem smsItem, boolean fromDatabase) {
		LogUtil.debug("Harass", " onNewSms");
		// Null items, items whose flags equal 1 and duplicates per SmsDuplicateChecker are dropped
		// before either path.
		if ((smsItem == null) || (1 == smsItem.flags) || SmsDuplicateChecker.isDuplicate(smsItem))
			return;
		Event event = new Event("torrovik.event.SMS_RECEIVED");
		  event.data = new Object[] { smsItem };
		  LogUtil.debug("Harass", "receive sms invoke dispatchEvent");
		  if (fromDatabase)
		  {
		    smsPending = true;
		    lastSmsTime = Long.valueOf(System.currentTimeMillis());
		    lastSmsAddress = ((SmsItem)event.data[0]).address;
		    this.eventBus.dispatch(event);
		  }
		  else
		  {
		    if (smsPending)
		    {
		      Long currentTime = Long.valueOf(new Date().getTime());
		      String phoneNumber = ((SmsItem)event.data[0]).address;
		      // Example: pending since t=1000 from the same address, a broadcast at t=1300 keeps
		      // the mark and one at t=1600 clears it; neither is dispatched.
		      if ((Math.abs(currentTime.longValue() - lastSmsTime.longValue()) > 500L) || (!phoneNumber.equals(lastSmsAddress)))
		      {
		        smsPending = false;
		        lastSmsAddress = null;
		        lastSmsTime = Long.valueOf(0L);
		      }
		    }
		    else
		    {
		    	// With no pending mark, the broadcast is dispatched only when the named package is
		    	// not installed.
		    	if(!UiUtils.isAppInstalled(context, "com.concentriclivers.mms.com.android.mms")){
		    		eventBus.dispatch(event);
		    	}
		    }
		  }
	}
	
	@Override
	public void onChange(boolean selfChange) {
		SmsItem lastSms = null;
		LogUtil.debug("Harass", "短信数据库监听！！！ OnChange");
		try {
			// Waits 50 ms before querying the database.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.onChange(selfChange);
		// skipNextChange swallows exactly one change notification and then resets itself.
		if(SmsChangeFlags.skipNextChange)
			SmsChangeFlags.skipNextChange = false;
		else{
			// Only the first item of getRecentSmsExcept(null) is reported; an empty list reports
			// nothing.
			List<SmsItem> list = this.smsDao.getRecentSmsExcept(null);
			if(list.size() > 0)
				lastSms = list.get(0);
			if(lastSms != null)
				this.onSms(lastSms, true);
		}
	}
	
	

}
