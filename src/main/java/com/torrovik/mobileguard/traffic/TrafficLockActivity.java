/*
 * Lists the apps that ConfigManager stores as locked, or shows an empty-state layout when there
 * are none. Apps with the system uid 1000 are collapsed, so only the first of them reaches the
 * adapter. Every other entry is kept in its original order.
 */
package com.torrovik.mobileguard.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.traffic.entity.AppTrafficLockEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.TrafficLockClickListener;
import unnamed.ConfigManager;
import unnamed.TrafficLockAdapter;
import unnamed.AppListUtil;

public class TrafficLockActivity extends BaseActivity {
	private TitleBar titleBar;
	private ListView listView;
	private TrafficLockAdapter adapter;
	private List<AppTrafficLockEntity> appList;
	private List<AppTrafficLockEntity> allList;
	private ConfigManager manager;
	/**
	 * Set once the first uid-1000 entry has been kept.
	 */
	private boolean systemAdded = false;
	RelativeLayout emptyLayout;

	View.OnClickListener titleBarListener = new TrafficLockClickListener(this);
	private void init() {
		titleBar = (TitleBar) findViewById(R.id.tb_traffic_lock);
		emptyLayout = (RelativeLayout) findViewById(R.id.traffic_lock_null);
		listView = (ListView) findViewById(R.id.traffic_lock_lv);
		titleBar.setOnBackListener(titleBarListener);
		allList = new ArrayList<AppTrafficLockEntity>();
		appList = new ArrayList<AppTrafficLockEntity>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficlock);
		init();
		manager = ConfigManager.getInstance(this);
		// Replaces the empty list made in init; it may be null, and the next check treats that the
		// same as empty.
		appList = manager.getLockedApps();
		if (appList == null || appList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// 系统uid(1000)的应用只保留一个
			for (AppTrafficLockEntity data : appList) {
				// For example, three locked packages with uid 1000 plus two others give three
				// rows: the first system one and the two others.
				if (AppListUtil.getUid(data.getPackageName(), this) == 1000) {
					if (!systemAdded) {
						allList.add(data);
						systemAdded = true;
					}
				} else {
					allList.add(data);
				}
			}

			// The adapter gets the filtered allList, not appList.
			adapter = new TrafficLockAdapter(allList, this);
			listView.setAdapter(adapter);
		}
	}
}
