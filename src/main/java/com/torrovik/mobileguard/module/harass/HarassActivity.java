/*
 * Hosts the harassment screen: a two-page pager with the spam-call fragment at index 0 and the
 * spam-SMS fragment at index 1, each with a text tab. The static currentTab and pendingTabId carry
 * the chosen tab across stop and start. onPause turns currentTab into a tab view id, and onStart
 * moves the pager to that page and writes currentTab back. Static accessors and setters let the
 * listener classes, which get the activity, reach its views and choose the next tab.
 */
package com.torrovik.mobileguard.module.harass;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.MyFragmentPagerAdapter;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.harass.view.HarassSettingActivity;

import java.util.ArrayList;

import unnamed.HarassPageChangeListener;
import unnamed.SpamCallFragment;
import unnamed.SpamSmsFragment;
import unnamed.StatsReporter;
import unnamed.HarassTabClickListener;

public class HarassActivity extends BaseActivity {
	
	/**
	 * Static, so every instance shares it; onStart writes it, and onPause reads it to pick the tab
	 * id.
	 */
	public static int currentTab = 0;
	
	
	/**
	 * Holds a tab view id, not a page index; it starts on the call tab.
	 */
	private static int pendingTabId = R.id.tv_harass_call;
	public static TextView getCallTextView(HarassActivity act) {
		return act.callTextView;
	}
	/**
	 * Since onStart reads pendingTabId, a call before the activity starts decides which page
	 * opens.
	 */
	public static void setPendingTab(int tabId) {
		pendingTabId = tabId;
	}
	public static int assignPendingTab(int tabId) {
		pendingTabId = tabId;
		return tabId;
	}
	public static TextView getSmsTextView(HarassActivity act) {
		return act.smsTextView;
	}
	
	public static ViewPager getViewPager(HarassActivity act) {
		return act.viewPager;
	}

	private ArrayList<Fragment> fragments;
	private Fragment callFragment = null;
	private Fragment smsFragment = null;
	private ViewPager viewPager;
	private TitleBar titleBar;
	private TextView callTextView;// 电话标签
	private TextView smsTextView;// 短信标签
	private TextView alertTextView;// 大于4.4系统提示

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// finish is called again after the default back handling.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// 点亮屏幕
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.activity_harass_main);
		titleBar = (TitleBar) findViewById(R.id.title_harass_main);// 标题布局
		viewPager = (ViewPager) findViewById(R.id.harass_vPager);// fragment布局
		callTextView = (TextView) findViewById(R.id.tv_harass_call);// 电话标签
		smsTextView = (TextView) findViewById(R.id.tv_harass_sms);// 短信标签
		alertTextView = (TextView) findViewById(R.id.tv_greater_than_kitkat_alert);// 大于4.4系统提示

		// The alert shows only at API 19 and above; on older systems it keeps its layout
		// visibility.
		if (Build.VERSION.SDK_INT >= 19) {
			alertTextView.setVisibility(View.VISIBLE);
		}

		fragments = new ArrayList<Fragment>();

		callFragment = new SpamCallFragment();
		smsFragment = new SpamSmsFragment();

		fragments.add(callFragment);
		fragments.add(smsFragment);
		// With only two fragments, this keeps both pages alive while switching.
		viewPager.setOffscreenPageLimit(2);// 当前页两侧各保留2个页面
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));

		viewPager.setOnPageChangeListener(new HarassPageChangeListener(this, this));
		// Tab indexes 0 and 1 match the order in which the fragments were added.
		callTextView.setOnClickListener(new HarassTabClickListener(this, 0));
		smsTextView.setOnClickListener(new HarassTabClickListener(this, 1));

		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {

			@Override
			public void onLeftClicked(View v, View v2) {
				// 返回
				HarassActivity.this.finish();
			}

			@Override
			public void onRightClicked(View v, View v2) {
				// 统计设置入口点击次数，再打开设置页面
				StatsReporter.getInstance(HarassActivity.this);
				// Adds one to a stored click count. getInstance is called before store is used.
				StatsReporter.store.putInt("harass_intercept_setting", StatsReporter.store.getInt("harass_intercept_setting", 0) + 1);
				Intent intent = new Intent(HarassActivity.this, HarassSettingActivity.class);
				startActivity(intent);
			}

			@Override
			public void onRight2Clicked(View v, View v2) {
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Any value other than 1 maps to the call tab, so page index 1 is the only way onStart
		// reopens the SMS tab.
		pendingTabId = currentTab == 1 ? R.id.tv_harass_sms : R.id.tv_harass_call;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		switch (pendingTabId) {
			case R.id.tv_harass_call:
				viewPager.setCurrentItem(0);
				currentTab = 0;
				break;
			case R.id.tv_harass_sms:
				viewPager.setCurrentItem(1);
				currentTab = 1;
				break;
			// An unknown id leaves the pager and currentTab as they were.
			default:
				break;
		}
	}
}
