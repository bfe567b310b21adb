/*
 * Receives each notification the system posts and, when the controller's settings are enabled,
 * sorts it by its package's state in the shared NotificationFilter map. State 2 hides the
 * notification outright. State 1 hides it and stores its title, text, post time and tap intent.
 * Any other or missing state leaves it alone. Stored entries go to NfBoxDao, one row per package,
 * and are also passed to NotificationFilter.record.
 */
package com.soldabex.safe.module.notification.system;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.soldabex.safe.module.notification.model.NfBoxEntity;

import unnamed.LogUtil;
import unnamed.NfBoxDao;
import unnamed.NotificationController;
import unnamed.NotificationFilter;

public class NLService extends NotificationListenerService
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sample.COMMAND_NOTIFICATION_LISTENER_SERVICE");
	}


	@Override
	public void onNotificationPosted(StatusBarNotification sbn)
	{
		if (!NotificationController.getInstance().getSettings().isEnabled())
		{
			return;
		}
		String pack = sbn.getPackageName();
		LogUtil.debug("alex", "pack " + pack);
		Integer ignoreState = NotificationFilter.getInstance().packageStates.get(pack);
		// A package absent from the map gives null, so the null check keeps unboxing from
		// throwing; only an exact 2 counts.
		boolean ignoreNf = ignoreState != null && ignoreState == 2;
		if (ignoreNf)
		{
			dismissNotification(sbn);
		}else
		{
			Integer collectState = NotificationFilter.getInstance().packageStates.get(pack);
			boolean collect = collectState != null && collectState == 1;
			if (collect)
			{
				dismissNotification(sbn);
				long when = sbn.getPostTime();
				PendingIntent contentIntent = sbn.getNotification().contentIntent;
				// Keeps the latest tap action per package, replacing any earlier one, so it
				// outlives the notification that is cancelled just above.
				NotificationFilter.getInstance().pendingIntents.put(pack, contentIntent);
				Notification noti = sbn.getNotification();
				CharSequence titleText = noti.extras.getCharSequence(Notification.EXTRA_TITLE);
				CharSequence contentText = noti.extras.getCharSequence(Notification.EXTRA_TEXT);
				String title = titleText == null ? null : titleText.toString();
				String content = contentText == null ? null : contentText.toString();
				// Notifications with null or empty text are dismissed but not stored.
				if (!TextUtils.isEmpty(content))
				{
					NfBoxEntity box = new NfBoxEntity();
					box.time = when;
					box.nfContent = content;
					box.title = title;
					box.packageName = pack;
					// Updates the existing row matched on the packName column instead of
					// inserting, so each package keeps only its newest notification.
					if (NfBoxDao.instance.exists(pack))
					{
						LogUtil.info("update " + NfBoxDao.instance.update(box, "packName", new String[]{box.packageName }));
					}else
					{
						NfBoxDao.instance.insert(box);
					}
					NotificationFilter.getInstance().record(box);
				}
			}
		}


	}

	/*
	 * 隐藏通知
	 * */
	private void dismissNotification(StatusBarNotification sbn)
	{
		// Key-based cancel exists from API 21; older releases cancel by package, tag and id.
		if (Build.VERSION.SDK_INT > 20)
			cancelNotification(sbn.getKey());
		else
			cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn)
	{

	}
}
