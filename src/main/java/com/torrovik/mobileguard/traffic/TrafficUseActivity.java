/*
 * Screen showing per-app traffic usage, loaded in the background. onCreate binds the views, shows
 * progress, and starts TrafficUseLoadTask and TrafficUseWorker on two separate threads. The loader
 * and TrafficUseHandler reach the private list, info, list view, manager and handler through
 * static accessors. No list is created up front, so getUsageList returns null until setUsageList
 * runs.
 */
package com.torrovik.mobileguard.traffic;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import java.util.List;

import unnamed.ConfigManager;
import unnamed.TrafficUseHandler;
import unnamed.TrafficUseClickListener;
import unnamed.TrafficUseLoadTask;
import unnamed.TrafficUseInfo;
import unnamed.BackgroundTaskManager;
import unnamed.TrafficUseWorker;

public class TrafficUseActivity extends BaseActivity {

	private TitleBar titleBar;
	private ListView listView;
	private List<AppTrafficMonthEntiy> usageList;
	private TrafficUseInfo info;
	private ConfigManager manager;
	public LinearLayout emptyLayout;

	private Handler handler = new TrafficUseHandler(this);
	View.OnClickListener titleBarListener = new TrafficUseClickListener(this);
	Runnable loadTask = new TrafficUseLoadTask(this);

	/**
	 * Returns null until setUsageList has been called.
	 */
	public static List getUsageList(TrafficUseActivity mActivity) {
		return mActivity.usageList;
	}
	public static void setInfo(TrafficUseActivity mActivity, TrafficUseInfo info2) {
		mActivity.info = info2;
	}
	public static void setUsageList(TrafficUseActivity mActivity, List list) {
		mActivity.usageList = list;
	}
	public static ListView getListView(TrafficUseActivity mActivity) {
		return mActivity.listView;
	}
	public static TrafficUseInfo getInfo(TrafficUseActivity mActivity) {
		return mActivity.info;
	}
	public static void hideLoading(TrafficUseActivity mActivity) {
		mActivity.hideProgress();
	}
	public static ConfigManager getManager(TrafficUseActivity mActivity) {
		return mActivity.manager;
	}
	public static Handler getHandler(TrafficUseActivity mActivity) {
		return mActivity.handler;
	}
	/**
	 * Needs titleBar bound first; onCreate calls this right after findViewById.
	 */
	private void init() {
		titleBar.setOnBackListener(titleBarListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficuse);
		titleBar = (TitleBar) findViewById(R.id.tb_traffic_use);
		emptyLayout = (LinearLayout) findViewById(R.id.traffic_use_null);
		listView = (ListView) findViewById(R.id.traffic_use_lv);
		init();
		// manager is assigned before the loader thread starts, so getManager is non-null from
		// inside the loader.
		manager = ConfigManager.getInstance(this);
		this.showProgress();
		// The loader starts before the worker; neither thread is tied to the activity lifecycle.
		new Thread(loadTask).start();
		BackgroundTaskManager bgTaskManager = BackgroundTaskManager.getInstance(getApplicationContext());
		Runnable workTask = new TrafficUseWorker(bgTaskManager);
		new Thread(workTask).start();
	}

}
