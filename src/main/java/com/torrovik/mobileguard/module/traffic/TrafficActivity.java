package com.torrovik.mobileguard.module.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.MyFragmentPagerAdapter;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;
import com.torrovik.mobileguard.module.traffic.view.TrafficSettingActivity;

import java.util.ArrayList;

import unnamed.TrafficTabClickListener;
import unnamed.TrafficAppFragment;
import unnamed.TrafficMonitorFragment;
import unnamed.TrafficPageChangeListener;

/**
 * Traffic screen with two tabs, tv_traffic_monitor for page 0 (usage and plan) and
 * tv_traffic_app_manager for page 1 (per-app network), shown in a ViewPager.
 */
public class TrafficActivity extends BaseActivity {

	/**
	 * Static, so TrafficTabClickListener reaches the pager of the screen started last; cleared
	 * when that screen is destroyed.
	 */
	private static ViewPager viewPager;

	public static ViewPager getViewPager() {
		return viewPager;
	}

	public static TextView getMonitorText(TrafficActivity act) {
		return act.monitorText;
	}

	public static TextView getAppManagerText(TrafficActivity act) {
		return act.appManagerText;
	}

	public static void setCurrentPage(TrafficActivity act, int page) {
		act.currentPage = page;
	}

	private TitleBar titleBar;
	private TextView monitorText;// 流量监控标签
	private TextView appManagerText;// 联网管理标签
	/**
	 * Page last selected, restored when the screen comes back.
	 */
	private int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_main);
		titleBar = (TitleBar) findViewById(R.id.title_traffic_main);
		viewPager = (ViewPager) findViewById(R.id.traffic_vPager);
		monitorText = (TextView) findViewById(R.id.tv_traffic_monitor);
		appManagerText = (TextView) findViewById(R.id.tv_traffic_app_manager);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new TrafficMonitorFragment());
		fragments.add(new TrafficAppFragment());
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new TrafficPageChangeListener(this, this));
		monitorText.setOnClickListener(new TrafficTabClickListener(this, 0));
		appManagerText.setOnClickListener(new TrafficTabClickListener(this, 1));

		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {

			@Override
			public void onLeftClicked(View v, View v2) {
				TrafficActivity.this.finish();
			}

			@Override
			public void onRightClicked(View v, View v2) {
				startActivity(new Intent(TrafficActivity.this, TrafficSettingActivity.class));
			}

			@Override
			public void onRight2Clicked(View v, View v2) {
			}

		});
	}

	/**
	 * While the screen shows, the traffic service counts every 30 s (starting it if it does not
	 * run yet); afterwards at its normal interval.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		viewPager = (ViewPager) findViewById(R.id.traffic_vPager);
		viewPager.setCurrentItem(currentPage);
		startService(new Intent(this, TrafficService.class).setAction("traffic_activity_in_action"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		startService(new Intent(this, TrafficService.class).setAction("traffic_activity_out_action"));
	}

	@Override
	protected void onDestroy() {
		if (viewPager == findViewById(R.id.traffic_vPager)) {
			viewPager = null;
		}
		super.onDestroy();
	}
}
