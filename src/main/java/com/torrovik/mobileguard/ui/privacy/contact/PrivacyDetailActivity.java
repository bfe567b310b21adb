/*
 * Shows the intercepted call history of one number: its display name, a shortened number, the
 * carrier supplier from NumberAttributionQuery, a call count and the list of records. onCreate
 * clears the shared CallWindowManager cache, then runs init, getData and setData in that order.
 * getData needs the manager that init fetches, and setData needs both the views and the data. The
 * call, message and clear-records actions are handed to listener classes that receive this
 * activity.
 */
package com.torrovik.mobileguard.ui.privacy.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.CleanRecordsClickListener;
import unnamed.CallClickListener;
import unnamed.MsgClickListener;
import unnamed.DetailTitleBarListener;
import unnamed.CallRecordAdapter;
import unnamed.NumberAttributionQuery;
import unnamed.CallRecord;
import unnamed.CallWindowManager;

/**
 * 访问详情界面
 * <p/>
 * 这个Activity中，有四个TextView(哪个人的访问详情，这个人的电话号，运营商提供者及通话次数)，一个Button(清空记录)，
 * 两个入口(呼叫，发送短信)，一个ListView(这个人的具体访问记录)
 * 初始化一些组件，按钮的监听事件，如返回
 * 
 */
public class PrivacyDetailActivity extends Activity {
	TextView nameView;
	TextView numberView;
	TextView supplierView;
	public TextView countView;
	Button cleanButton;
	LinearLayout callLayout;
	LinearLayout msgLayout;
	public ListView detailList;
	String displayName;
	public String phoneNumber;
	String shortNumber;
	public List<CallRecord> records;
	TitleBar titleBar;
	public CallWindowManager manager;

	/**
	 * Reads the number from the "number" extra and looks up its stored name. A number longer than
	 * 11 characters is cut to its first 10 plus "...", so a 13-digit number shows as 10 digits
	 * followed by three dots. A missing or empty name falls back to that shortened number.
	 */
	private void getData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			phoneNumber = intent.getStringExtra("number");
			displayName = manager.getName(phoneNumber);
		}
		shortNumber = phoneNumber;
		if (shortNumber.length() > 11) {
			shortNumber = shortNumber.substring(0, 10);
			shortNumber = shortNumber + "...";
		}
		if ("".equals(displayName) || displayName == null) {
			displayName = shortNumber;
		}
	}

	private void init() {
		nameView = (TextView) findViewById(R.id.privacy_contact_detail_name);
		numberView = (TextView) findViewById(R.id.privacy_contact_detail_number);
		supplierView = (TextView) findViewById(R.id.privacy_contact_detail_supplier);
		countView = (TextView) findViewById(R.id.privacy_contact_detail_count);
		cleanButton = (Button) findViewById(R.id.privacy_contact_detail_clean);
		callLayout = (LinearLayout) findViewById(R.id.privacy_contact_detail_call);
		msgLayout = (LinearLayout) findViewById(R.id.privacy_contact_detail_msg);
		detailList = (ListView) findViewById(R.id.detail_lv);
		titleBar = (TitleBar) findViewById(R.id.tb_call_detail);
		titleBar.showRightButton();
		manager = CallWindowManager.getInstance(this);

		// 拨打电话按钮
		callLayout.setOnClickListener(new CallClickListener(this));
		// 发送短信按钮
		msgLayout.setOnClickListener(new MsgClickListener(this));
		titleBar.setRightButton("", new DetailTitleBarListener(this));
	}

	private void setData() {
		nameView.setText(displayName);
		numberView.setText(shortNumber);
		
		NumberAttributionQuery numberQuery = NumberAttributionQuery.getInstance(this);
		supplierView.setText(numberQuery.getSupplier(phoneNumber));
		records = manager.getCallRecords(phoneNumber);
		// 去掉时间相同的相邻记录
		for (int i = 0; i < records.size(); i++) {
			if (i > 0) {
				if (records.get(i).time == records.get(i - 1).time) {
					records.remove(i);
					i--;
				}
			}
		}
		// The count is taken after the duplicates are removed.
		countView.setText("累积通话" + records.size() + "次");
		CallRecordAdapter adapter = new CallRecordAdapter(this, records);
		detailList.setAdapter(adapter);
		detailList.setDividerHeight(2);
		cleanButton.setOnClickListener(new CleanRecordsClickListener(this));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		// Clears the manager's static cache before any lookup runs.
		CallWindowManager.cache.clear();
		// 初始化部分组件
		init();
		// 获取每个组件的数据
		getData();
		// 设置组件的数据
		setData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
