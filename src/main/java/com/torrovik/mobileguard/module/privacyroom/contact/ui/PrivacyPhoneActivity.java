/*
 * Lists the latest call of each privacy contact, one row per contact, with an empty-state view
 * when no contact has calls, and opens PrivacyDetailActivity for the tapped number.
 * refreshCallList rebuilds callList in place; callers then notify the adapter built over that same
 * list and toggle the empty view. Reloads happen in onCreate, onResume, refresh and when
 * PrivacyCallManager reports a change through callListener, which sits in the manager's shared
 * listener field until onDestroy. The title bar shows only when the "callNotifiCome" extra is
 * true.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.NotificationHelper;
import unnamed.PrivacyCallManager;
import unnamed.PrivacyContactManager;
import unnamed.PrivacyMainListener;
import unnamed.PrivacyPhoneListAdapter;
import unnamed.PrivacyPhoneTitleListener;

/**
 * 隐私  通话记录类
 * 
 */
public class PrivacyPhoneActivity extends MyActivity {

	private TitleBar titleBar;

	ListView callListView;
	PrivacyPhoneListAdapter callAdapter;
	ArrayList<PrivacyCallEntity> callList; //每个号码第一次的通话记录
	ArrayList<PrivacyCallEntity> allCalls; //所有的通话记录 先不用
	PrivacyContactManager contactManager;
	PrivacyCallManager callLogManager;
	List<PrivacyListEntity> phoneList;
	NotificationHelper notifyManager;
	RelativeLayout emptyView;
	private PrivacyMainListener callListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_phone);
		
		notifyManager = NotificationHelper.getInstance(this);
		callLogManager = PrivacyCallManager.getInstance(this);
		callListView = (ListView) findViewById(R.id.phone_lv);
		titleBar = (TitleBar) findViewById(R.id.privacy_main_title_call);
		titleBar.setOnTitleClickListener(new PrivacyPhoneTitleListener(this));
		boolean notifi = getIntent().getBooleanExtra("callNotifiCome", false);
		if (notifi) {
			titleBar.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.GONE);
		}
		
		allCalls = new ArrayList<PrivacyCallEntity>();
		emptyView = (RelativeLayout) findViewById(R.id.nomsg);
		callList = new ArrayList<PrivacyCallEntity>();
		contactManager = PrivacyContactManager.getInstance(this);
		// cancel the privacy call notification if one is shown
		NotificationHelper helper = notifyManager;
		// Cancels notification id 22 only while the helper holds a call notification;
		// "notification" is the standard notification service name.
		NotificationManager notificationManager = (NotificationManager) helper.context.getSystemService("notification");
		if (helper.callNotification != null) {
			notificationManager.cancel(22);
		}

		OnClickListener right_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(0);
			}
		};
		
		
		callListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PrivacyPhoneActivity.this, PrivacyDetailActivity.class);
				// The row's number becomes the "number" extra that PrivacyDetailActivity reads to
				// load its history.
				intent.putExtra("number", callList.get(position).getPhoneNumber());
				startActivity(intent);
			}
		});
		callListener = new PrivacyMainListener() {
			
			@Override
			public void onDataChanged() {
				// Posting to the UI thread lets the manager report from any thread while list and
				// views change only there; notifying works because the adapter shares callList.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						callList.clear();
						refreshCallList();
						callAdapter.notifyDataSetChanged();
						if (callList.size() > 0) 
							emptyView.setVisibility(View.GONE);
						else 
							emptyView.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		// The manager has one listener slot, so this replaces any set by another screen; onDestroy
		// clears it only if it is still this one.
		callLogManager.listener = callListener;
		// Runs before callAdapter exists; the adapter is built over the filled list just below, so
		// no notify is needed here.
		refreshCallList();
		if (callList.size() > 0) 
			emptyView.setVisibility(View.GONE);
		else 
			emptyView.setVisibility(View.VISIBLE);
		callAdapter = new PrivacyPhoneListAdapter(this, callList);
		callListView.setAdapter(callAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callList.clear();
				refreshCallList();
				callAdapter.notifyDataSetChanged();
				if (callList.size() > 0) 
					emptyView.setVisibility(View.GONE);
				else 
					emptyView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		if (callLogManager != null && callLogManager.listener == callListener) {
			callLogManager.listener = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void refresh() {
		// The parent's refresh runs first, then the list reloads as in onResume.
		super.refresh();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callList.clear();
				refreshCallList();
				callAdapter.notifyDataSetChanged();
				if (callList.size() > 0) 
					emptyView.setVisibility(View.GONE);
				else 
					emptyView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * For each privacy contact, the call list (oldest first, as getCallLogs returns it) is reversed
	 * in place and its first element taken, the latest call. For example, logs [A, B, C] become [C,
	 * B, A] and C is added. Contacts with a null or empty log get no row.
	 */
	public void refreshCallList()
	{
		// Contacts are re-read on every call, so privacy contacts added or removed since the last
		// load gain or lose their row.
		phoneList = contactManager.listRepository.findAll();
		callList.clear();
		for (int i = 0; i < phoneList.size(); i++) {
			List<PrivacyCallEntity> callLogList = callLogManager.getCallLogs(phoneList.get(i).getPhoneNumber(), true);
			if (callLogList != null && callLogList.size() > 0){ 
				Collections.reverse(callLogList); 
				callList.add(callLogList.get(0));
			}
		}
	}
}
