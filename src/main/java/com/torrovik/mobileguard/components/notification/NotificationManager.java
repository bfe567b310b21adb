/*
 * Keeps the notification's call and message counts in step with the harassment records. Each
 * method builds a six-slot array in the layout that MainNotifiEventHandler.notificationDisplay
 * reads: id, two empty slots, sms count, call count, empty slot. It wraps the array in an Event
 * named with the same string that handler's getName returns and posts it on the EventBus. The
 * clearUnRead methods first mark unread records as read through the DAOs, then post a zero count.
 */
package com.torrovik.mobileguard.components.notification;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallSpamDao;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.ReadState;
import unnamed.SmsSpamManager;

public class NotificationManager {

	private Context context;

	private CallSpamDao callSpamDao;
	private SmsSpamManager smsSpamDao;

	private static NotificationManager instance = null;

	private NotificationManager(Context context) {
		this.context = context;
		callSpamDao = CallSpamDao.getInstance(context);
		smsSpamDao = SmsSpamManager.getInstance(context);
	}

	/**
	 * Created lazily; the context from the first call is kept, and contexts passed later are
	 * ignored.
	 */
	public static NotificationManager getInstance(Context context) {

		if (instance == null) {
			instance = new NotificationManager(context);
		}

		return instance;
	}

	/**
	 * 更新通知栏中的电话数量
	 * 
	 * @param datas
	 */
	public void cancelNotifitionCallMessage(List<CallSpamEntity> datas) {
		// With a list, its size becomes the call count and the current smsCount is resent
		// unchanged; for example, 3 entries with smsCount 2 posts {"miss_call_notifi_event", "",
		// "", 2, 3, ""}. With null, callCount is zeroed directly, and an event is posted only if
		// it was not already zero.
		if (datas != null) {
			Object[] eventData = new Object[] { "miss_call_notifi_event",
					"", "", MainNotifiEventHandler.smsCount, datas.size(), "" };
			Event event = new Event("main_notify_for_app");
			event.data = eventData;
			EventBus.getInstance().post(event);
		} else {
			if (MainNotifiEventHandler.callCount != 0) {
				MainNotifiEventHandler.callCount = 0;
				Object[] eventData = new Object[] {
						"miss_call_notifi_event", "", "",
						MainNotifiEventHandler.smsCount, 0, "" };
				Event event = new Event("main_notify_for_app");
				event.data = eventData;
				EventBus.getInstance().post(event);
			}
		}
	}

	/**
	 * 更新通知栏中的短信数量
	 * 
	 * @param datas
	 */
	public void cancelNotifitionSmsMessage(List<SmsSpamEntity> datas) {
		// Works like the call method with the counts swapped: the list size fills slot 3, and
		// callCount is kept.
		if (datas != null) {
			Object[] eventData = new Object[] {
					"unread_sms_notifi_event", "", "", datas.size(),
					MainNotifiEventHandler.callCount, "" };
			Event event = new Event("main_notify_for_app");
			event.data = eventData;
			EventBus.getInstance().post(event);
		} else {
			if (MainNotifiEventHandler.smsCount != 0) {
				MainNotifiEventHandler.smsCount = 0;
				Object[] eventData = new Object[] {
						"unread_sms_notifi_event", "", "", 0,
						MainNotifiEventHandler.callCount, "" };
				Event event = new Event("main_notify_for_app");
				event.data = eventData;
				EventBus.getInstance().post(event);
			}
		}
	}

	/**
	 * 清除未读电话数量（用于下拉栏通知）
	 */
	@SuppressWarnings("static-access")
	public void clearUnReadCall() {
		List<CallSpamEntity> clearDatas = new ArrayList<CallSpamEntity>();
		List<CallSpamEntity> unReadDatas = callSpamDao
				.findByReadState(ReadState.UnRead);
		// All unread call records are saved as read in one updateAll call; the count is reset
		// afterwards even when none were unread.
		if (unReadDatas != null && unReadDatas.size() > 0) {
			for (CallSpamEntity entity : unReadDatas) {
				entity.setReadState(ReadState.Read);
				clearDatas.add(entity);
			}
			callSpamDao.updateAll(clearDatas);
		}

		cancelNotifitionCallMessage(null);
	}

	/**
	 * 清除未读短信数量（用于下拉栏通知）
	 */
	@SuppressWarnings("static-access")
	public void clearUnReadSms() {

		List<SmsSpamEntity> clearDatas = new ArrayList<SmsSpamEntity>();
		List<SmsSpamEntity> unReadDatas = smsSpamDao
				.findByReadState(ReadState.UnRead);

		// Unlike clearUnReadCall, the count is reset only when unread messages were found.
		if (unReadDatas != null && unReadDatas.size() > 0) {
			for (SmsSpamEntity entity : unReadDatas) {
				entity.setReadState(ReadState.Read);
				clearDatas.add(entity);
			}
			unReadDatas.clear();
			smsSpamDao.updateAll(clearDatas);
			cancelNotifitionSmsMessage(null);
		}

	}

}
