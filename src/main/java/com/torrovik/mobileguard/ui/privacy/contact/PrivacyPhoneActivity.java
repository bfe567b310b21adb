/*
 * Lists the last call record CallWindowManager holds for each private contact, with an empty-state
 * layout when there are none. onCreate clears the manager cache; init then loads the records and
 * registers PhoneChangeListener as the observer, and initData builds the adapter. onDestroy
 * removes the observer again.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhoneLoadTask;
import unnamed.PhoneItemClickListener;
import unnamed.PhoneTitleBarListener;
import unnamed.PhoneChangeListener;
import unnamed.PhoneAdapter;
import unnamed.CallRecord;
import unnamed.Contact;
import unnamed.CallWindowManager;

/**
 * 拦截通话记录的界面
 * <p/>
 * 这个Activity中，有一个ListView(这个ListView为黑名单中通话记录的联系人)，还有一个noPhoneLayout(当黑名单中的通话记录为0)
 * 没有通话为空时，会使用到这个布局。这个类中定义了一些数据和初始化一些组件，事件。
 * 
 */
public class PrivacyPhoneActivity extends Activity {
	TitleBar titleBar;
	ListView phoneList;
	ArrayList<CallRecord> allRecords;
	public ArrayList<CallRecord> latestRecords;
	public PhoneAdapter phoneAdapter;
	// 没有拦截通话时显示的内容
	public RelativeLayout noPhoneLayout;
	CallWindowManager manager;
	List<Contact> contacts;

	private void init() {
		phoneList = (ListView) findViewById(R.id.phone_lv);
		allRecords = new ArrayList<CallRecord>();
		titleBar = (TitleBar) findViewById(R.id.privacy_main_title_call);
		titleBar.showRightButton();
		noPhoneLayout = (RelativeLayout) findViewById(R.id.nomsg);
		latestRecords = new ArrayList<CallRecord>();
		manager = CallWindowManager.getInstance(this);
		manager.loadCallRecords();
		new PhoneLoadTask(this);
		// 在list里显示时的点击监听器
		phoneList.setOnItemClickListener(new PhoneItemClickListener(this));
		titleBar.setRightButton("", new PhoneTitleBarListener(this));
		// 通话信息发生改变时的监听者
		manager.setObserver(new PhoneChangeListener(this));
	}

	/**
	 * Hides the empty layout only when there are records, and never makes it visible again here.
	 */
	private void initData() {
		loadLatestRecords();
		if (latestRecords.size() > 0) {
			noPhoneLayout.setVisibility(View.GONE);
		}
		phoneAdapter = new PhoneAdapter(this, latestRecords);
		phoneList.setAdapter(phoneAdapter);
	}

	/**
	 * Public so other classes can rebuild the list. It refills latestRecords in place, so the
	 * adapter built on that list keeps pointing at the new data. A contact with no records adds
	 * nothing.
	 */
	public final void loadLatestRecords() {
		contacts = manager.getContacts();
		latestRecords.clear();
		for (int i = 0; i < contacts.size(); i++) {
			List<CallRecord> list = manager.getCallRecords(contacts.get(i).number);
			if (list != null && list.size() > 0) {
				latestRecords.add(list.get(list.size() - 1));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_phone);
		CallWindowManager.cache.clear();
		init();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Clears the observer set in init, so the shared manager stops notifying this screen.
		manager.setObserver(null);
		super.onDestroy();
	}

}
