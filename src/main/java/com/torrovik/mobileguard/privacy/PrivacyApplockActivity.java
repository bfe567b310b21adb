/*
 * App lock screen with two tabs, one for apps that are not locked and one for locked apps; each
 * list has its own AppLockAdapter. onCreate binds the views, wires the tab clicks and measures
 * half the screen width for the sliding tab underline. It then creates the two lists, the
 * AppLockDal instance and an AppLockManager with this activity as its callback, starts
 * AppLockLoadThread, and attaches the adapters and item listeners. Each callback method passes a
 * task to runOnUiThread, and the task and listener classes reach the lists, adapters, DAO, manager
 * and timestamp through the static accessors.
 */
package com.torrovik.mobileguard.privacy;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.dal.AppLockDal;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLockLoadThread;
import unnamed.UnlockItemClickListener;
import unnamed.LockedItemClickListener;
import unnamed.AppLockTitleListener;
import unnamed.AppLockChangedTask;
import unnamed.AppLockDoneTask;
import unnamed.AppLockItemTask;
import unnamed.AppLockAdapter;
import unnamed.AppLockInfo;
import unnamed.AppLockManager;
import unnamed.AppLockCallback;

/**
 * 
 * 程序锁
 * 
 */
public class PrivacyApplockActivity extends BaseActivity implements AppLockCallback, View.OnClickListener {

	/**
	 * selectedApps is assigned only through setSelectedApps and is not created in this class.
	 */
	private List<AppLockInfo> unlockedApps, lockedApps, selectedApps;
	private AppLockDal appLockDal;
	private AppLockManager presenter;
	public ListView lockedListView, unlockListView;
	TitleBar titleBar;
	LinearLayout lockedLayout, unlockLayout;
	public LinearLayout progressLayout;
	TextView unlockTab, lockedTab;
	public TextView unlockCountText, lockedCountText;
	private AppLockAdapter unlockAdapter, lockedAdapter;
	/**
	 * Starts at 0 and is read and written only through the static accessors by the helper classes.
	 */
	private long lastUpdateTime = 0;
	private ImageView bottomLine;
	int screenHalfWidth;
	private int lineWidth;

	public static AppLockManager getPresenter(PrivacyApplockActivity activity) {
		return activity.presenter;
	}

	public static void setLastUpdateTime(PrivacyApplockActivity activity, long lastUpdateTime) {
		activity.lastUpdateTime = lastUpdateTime;
	}

	public static void setSelectedApps(PrivacyApplockActivity activity, List selectedApps) {
		activity.selectedApps = selectedApps;
	}

	public static AppLockDal getAppLockDal(PrivacyApplockActivity activity) {
		return activity.appLockDal;
	}

	public static long getLastUpdateTime(PrivacyApplockActivity activity) {
		return activity.lastUpdateTime;
	}

	public static AppLockAdapter getUnlockAdapter(PrivacyApplockActivity activity) {
		return activity.unlockAdapter;
	}

	public static AppLockAdapter getLockedAdapter(PrivacyApplockActivity activity) {
		return activity.lockedAdapter;
	}

	public static List getUnlockedApps(PrivacyApplockActivity activity) {
		return activity.unlockedApps;
	}

	public static List getLockedApps(PrivacyApplockActivity activity) {
		return activity.lockedApps;
	}

	/**
	 * Reads titleBar, so it must run after initView has bound it.
	 */
	private void InitWidth(){
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line_applock);
		lineWidth = bottomLine.getLayoutParams().width;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Shifting right by one halves the width, so 1080 pixels gives 540: the distance the
		// underline slides between the two tabs.
		this.screenHalfWidth = (metrics.widthPixels >> 1);
		titleBar.setLeftButton(null,new AppLockTitleListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacyapplock);
		// The order matters. initView binds the views that initclick, InitWidth and initElse use,
		// and initElse needs the list views to attach adapters.
		initView();
		initclick();
		InitWidth();
		initElse();
	}
	
	private void initElse() {
		// The lists are created before the loader thread starts, so getUnlockedApps and
		// getLockedApps do not return null to it.
		unlockedApps = new ArrayList<AppLockInfo>();
		lockedApps = new ArrayList<AppLockInfo>();
		appLockDal = AppLockDal.getInstance(this);
		presenter = new AppLockManager(this, this);
		new AppLockLoadThread(this).start();
		
		unlockAdapter = new AppLockAdapter(getApplicationContext(), true, unlockedApps);
		unlockListView.setAdapter(unlockAdapter);
		lockedAdapter = new AppLockAdapter(getApplicationContext(), false, lockedApps);
		lockedListView.setAdapter(lockedAdapter);
		unlockListView.setOnItemClickListener(new UnlockItemClickListener(this));
		lockedListView.setOnItemClickListener(new LockedItemClickListener(this));
	}

	@Override
	public final void onAppChanged(AppLockInfo appInfo) {
		// runOnUiThread runs the task at once when called on the main thread and otherwise posts
		// it there, so these callbacks can come from the loader thread.
		runOnUiThread(new AppLockItemTask(this, appInfo));
	}

	@Override
	public final void onListChanged() {
		runOnUiThread(new AppLockChangedTask(this));
	}

	@Override
	public final void onLoadDone() {
		runOnUiThread(new AppLockDoneTask(this));
	}
	
	@Override
	public void onClick(View view) {
		TranslateAnimation moveAnimation = null;
		switch (view.getId()) {
		case R.id.tv_unlock:
			// The unlocked tab slides the underline from screenHalfWidth back to 0, and the locked
			// tab slides it from 0 to screenHalfWidth; on a 1080-pixel screen that is a 540-pixel
			// move. The inactive tab's text is set to 0xff9fc394.
			moveAnimation = new TranslateAnimation(screenHalfWidth, 0.0F, 0.0F, 0.0F);
			lockedTab.setTextColor(0xff9fc394);
			unlockTab.setTextColor(Color.WHITE);
			lockedLayout.setVisibility(View.INVISIBLE);
			unlockLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_locked:
			moveAnimation = new TranslateAnimation(0.0F, screenHalfWidth ,0.f, 0.f);
			lockedTab.setTextColor(Color.WHITE);
			unlockTab.setTextColor(0xff9fc394);
			lockedLayout.setVisibility(View.VISIBLE);
			unlockLayout.setVisibility(View.INVISIBLE);
			break;
		}
		// A view animation does not move the view's layout position. Without fill-after, the
		// underline would jump back to the left edge when the 300 ms slide ends.
		moveAnimation.setFillAfter(true);
		moveAnimation.setInterpolator(getApplicationContext(), android.R.anim.accelerate_interpolator);
		moveAnimation.setDuration(300);
		bottomLine.startAnimation(moveAnimation);
	}
	
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.tb);
		unlockListView = (ListView) findViewById(R.id.lv_unlock);
		lockedListView = (ListView) findViewById(R.id.lv_locked);
		lockedLayout = (LinearLayout) findViewById(R.id.ll_locked);
		unlockLayout = (LinearLayout) findViewById(R.id.ll_unlock);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress_view);
		unlockTab = (TextView) findViewById(R.id.tv_unlock);
		lockedTab = (TextView) findViewById(R.id.tv_locked);
		lockedCountText = (TextView) findViewById(R.id.tv_locked_count);
		unlockCountText = (TextView) findViewById(R.id.tv_unlock_count);
	}
	
	private void initclick() {
		lockedTab.setOnClickListener(this);
		unlockTab.setOnClickListener(this);
	}
}
