/*
 * Bound service that screens incoming SMS for clients over the IHarassFilter interface. onBind
 * registers a client id and returns a new binder stub for it. Each stub's filterMessage wraps the
 * message in an SmsItem inside an SMS_RECEIVED Event, passes it to the single SmsFilterHandler
 * created in onCreate, and reports that handler's intercepted flag. onUnbind releases one client's
 * binder, and onDestroy releases every binder and then clears both collections.
 */
package com.torrovik.mobileguard.module.harass.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torrovik.mobileguard.module.harass.aidl.IHarassFilter;
import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.Event;
import unnamed.LogUtil;
import unnamed.SmsFilterHandler;
import unnamed.SmsItem;

public class HarassService extends Service {
	private Map<Long, IBinder> binders;
	private Vector<Long> clientIds;
	SmsFilterHandler eventDispatcher;

	private synchronized IBinder createBinder(Long clientId) {
		IHarassFilter.Stub binder = new IHarassFilter.Stub() {
			@Override
			public final boolean refresh() {
				LogUtil.error("HarassService", "Ask for harassFilter status");
				return true;
			}
			
			@Override
			public final boolean filterMessage(SmmsMessage message) {
				LogUtil.error("HarassService", "Received new sms : " + message.toString());
				SmsItem item = new SmsItem();
				item.address = message.phoneNumber;
				item.body = message.body;
				Event e = new Event("torrovik.event.SMS_RECEIVED");
				e.data = new Object[1];
				e.data[0] = item;
				// Locking the shared handler keeps handleEvent and the read of intercepted
				// together, so concurrent binder calls cannot read a flag that was set by another
				// message.
				synchronized (eventDispatcher) {
					eventDispatcher.handleEvent(e);
					return eventDispatcher.intercepted;
				}
			}
		};
		binders.put(clientId, binder);
		return binder;
	}
	
	private synchronized void releaseBinder(Long clientId) {
		binders.remove(clientId);
		// clientId is a boxed Long, so Vector.remove removes by value, not by index.
		clientIds.remove(clientId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Without an "id" extra, the current time in milliseconds becomes the client id.
		long id = intent.getLongExtra("id", new Date().getTime());
		clientIds.add(id);
		return createBinder(id);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.error("HarassService", "service start");
		if(binders == null) {
			binders = new HashMap<Long, IBinder>();
		}
		if(clientIds == null) {
			clientIds = new Vector<Long>();
		}
		eventDispatcher = new SmsFilterHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loop runs over a copy of the keys because releaseBinder removes entries from binders
		// during the loop.
		for(Long cid : new ArrayList<Long>(binders.keySet()))
			releaseBinder(cid);
		binders = null;
		clientIds = null;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Without an "id" extra, the oldest registered client is released, or id 0 when no client
		// is registered.
		long id = intent.getLongExtra("id", clientIds.size()>0? clientIds.get(0) : 0);
		releaseBinder(id);
		return super.onUnbind(intent);
	}
}
