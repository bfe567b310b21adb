/*
 * Screen listing per-app monthly traffic entries, loaded off the main thread. onCreate shows a
 * progress indicator and starts TrafficControlLoadTask on one new thread and TrafficControlWorker
 * on another. The loader and TrafficControlHandler use the static accessors to read and replace
 * the list and info object, set the loaded flag, reach the handler and hide the progress. These
 * fields are plain and unsynchronized, shared between the loader thread and the UI.
 */
package com.torrovik.mobileguard.traffic;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import java.util.ArrayList;
import java.util.List;

import unnamed.TrafficControlHandler;
import unnamed.TrafficControlClickListener;
import unnamed.TrafficControlLoadTask;
import unnamed.ConfigManager;
import unnamed.TrafficControlInfo;
import unnamed.BackgroundTaskManager;
import unnamed.TrafficControlWorker;

public class TrafficControlActivity extends BaseActivity {
	private TitleBar titleBar;
	private ListView listView;
	private List<AppTrafficMonthEntiy> trafficList;
	private TrafficControlInfo info;

	/**
	 * Changed only by setLoaded, which can only set it to true.
	 */
	private boolean loaded = false;
	private ConfigManager manager;
	private Handler handler = new TrafficControlHandler(this);
	View.OnClickListener titleBarListener = new TrafficControlClickListener(this);
	Runnable loadTask = new TrafficControlLoadTask(this);
	public static void setLoaded(TrafficControlActivity mActivity) {
		mActivity.loaded = true;
	}
	public static void setInfo(TrafficControlActivity mActivity,
			TrafficControlInfo info2) {
		mActivity.info = info2;
	}
	/**
	 * The raw List replaces the empty list created in onCreate; its element type is not checked.
	 */
	public static void setTrafficList(TrafficControlActivity mActivity,
			List list) {
		mActivity.trafficList = list;
	}
	public static TitleBar getTitleBar(TrafficControlActivity mActivity) {
		return mActivity.titleBar;
	}
	public static List getTrafficList(TrafficControlActivity mActivity) {
		return mActivity.trafficList;
	}
	public static boolean isLoaded(TrafficControlActivity mActivity) {
		return mActivity.loaded;
	}
	public static ListView getListView(
			TrafficControlActivity mActivity) {
		return mActivity.listView;
	}
	public static TrafficControlInfo getInfo(
			TrafficControlActivity mActivity) {
		return mActivity.info;
	}
	public static void hideLoading(TrafficControlActivity mActivity) {
		mActivity.hideProgress();
	}
	public static ConfigManager getManager(
			TrafficControlActivity mActivity) {
		return mActivity.manager;
	}
	public static Handler getHandler(TrafficControlActivity mActivity) {
		return mActivity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficcontrol);
		titleBar = (TitleBar) findViewById(R.id.tb_traffic_control);
		listView = (ListView) findViewById(R.id.traffic_control_lv);
		titleBar.setOnBackListener(titleBarListener);
		manager = ConfigManager.getInstance(this);
		// Readers see an empty list rather than null until the loader replaces it.
		trafficList = new ArrayList<AppTrafficMonthEntiy>();
		// The progress indicator is shown before the threads start; hideLoading is the accessor
		// that dismisses it.
		TrafficControlActivity.this.showProgress();
		// Plain threads not tied to the activity lifecycle; loadTask holds a reference to this
		// activity.
		new Thread(loadTask).start();
		BackgroundTaskManager bgTaskManager = BackgroundTaskManager.getInstance(getApplicationContext());
		Runnable workTask = new TrafficControlWorker(bgTaskManager);
		// The worker receives only the application-wide BackgroundTaskManager, not the activity.
		new Thread(workTask).start();
	}
}
