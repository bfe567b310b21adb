/*
 * Hosts the main screen: a three-page ViewPager fed by a fragment list, three tab labels that
 * switch pages, and a title bar. Listener objects receive the activity and reach its pager and tab
 * views through the static getters. A back press goes first to whichever fragment registered
 * through setBackHandlingFragment, then to the fragment back stack, then to the default behaviour.
 * Because the class extends BaseActivityHost, super.onCreate also loads the skin resources before
 * the layout is set.
 */
package com.torrovik.mobileguard.home;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrovik.common.broadcast.DefaultBroadcastReceiver;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.MyFragmentPagerAdapter;
import com.torrovik.mobileguard.components.TitleBar;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.BackHandledInterface;
import unnamed.BackHandlingFragment;
import unnamed.CleanupFragment;
import unnamed.HomePageChangeListener;
import unnamed.HomeTitleClickListener;
import unnamed.LogUtil;
import unnamed.MoreFunctionsFragment;
import unnamed.QuickReportFragment;
import unnamed.TabClickListener;

/**
 * 主界面的类
 * 
 *****/
public class HomeActivity extends BaseActivityHost implements BackHandledInterface {

	public static int lastPage = 0;
	public static int currentPage = 0;

	private ArrayList<Fragment> fragmentList; // viewPager的fragment列表
	private Fragment leftFragment;
	private Fragment middleFragment;
	private Fragment rightFragment;

	private TitleBar titleBar; // 标题栏
	private ViewPager mainPager;
	private TextView quickReportView;
	private TextView mainView;
	private TextView moreFunctionView;
	private BackHandlingFragment backHandler;

	@Override
	public final void setBackHandlingFragment(BackHandlingFragment backHandler) {
		this.backHandler = backHandler;
	}

	@Override
	public void onBackPressed() {
		LogUtil.debug("user_alpha", "被点击");
		// The registered fragment consumes the press by returning true. With no fragment, or a
		// false result, a non-empty back stack is popped, and only an empty stack lets the
		// activity handle back itself.
		if (backHandler == null || !backHandler.handleBack()) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				LogUtil.debug("user_alpha", "被点击");
				super.onBackPressed();
			} else {
				LogUtil.debug("user_alpha", "被点击");
				getSupportFragmentManager().popBackStack();
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.info("user_beta", Build.BOARD + "--" + Build.BRAND + "--" + Build.MANUFACTURER + "--");
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// 设置广播接收器是否可用，取决于设置中是否设置为开机启动
		ComponentName componentName = new ComponentName(this, DefaultBroadcastReceiver.class);
		// Enables the boot receiver when the boot-start setting is on and disables it otherwise.
		// DONT_KILL_APP keeps the running process alive while the component state changes.
		getPackageManager().setComponentEnabledSetting(componentName, AppSettings.getInstance(this).isBootStart() ? 
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		setContentView(R.layout.activity_main);

		mainPager = (ViewPager) findViewById(R.id.main_vPager);
		quickReportView = (TextView) findViewById(R.id.tv_quick_report);
		mainView = (TextView) findViewById(R.id.tv_main_view);

		titleBar = (TitleBar) findViewById(R.id.title_home_main);
		titleBar.setOnTitleClickListener(new HomeTitleClickListener(this, (byte) 0));
		moreFunctionView = (TextView) findViewById(R.id.tv_more_function);
		fragmentList = new ArrayList<Fragment>();

		middleFragment = new CleanupFragment();
		leftFragment = new QuickReportFragment();
		rightFragment = new MoreFunctionsFragment();

		// List order fixes the page indices: 0 is quick report, 1 is cleanup and 2 is more
		// functions, matching the indices passed to the tab listeners below.
		fragmentList.add(leftFragment);
		fragmentList.add(middleFragment);
		fragmentList.add(rightFragment);

		mainPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mainPager.setOnPageChangeListener(new HomePageChangeListener(HomeActivity.this));

		quickReportView.setOnClickListener(new TabClickListener(this, 0));
		mainView.setOnClickListener(new TabClickListener(this, 1));
		moreFunctionView.setOnClickListener(new TabClickListener(this, 2));

		// Opens on page 1, the cleanup fragment, rather than on the first page.
		mainPager.setCurrentItem(1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * These static accessors let helper classes that hold a HomeActivity reach its private views.
	 */
	public static ViewPager getPager(HomeActivity activity) {
		return activity.mainPager;
	}

	public static TextView getQuickReportView(HomeActivity activity) {
		return activity.quickReportView;
	}

	public static TextView getMainView(HomeActivity activity) {
		return activity.mainView;
	}

	public static TextView getMoreFunctionView(HomeActivity activity) {
		return activity.moreFunctionView;
	}

}
