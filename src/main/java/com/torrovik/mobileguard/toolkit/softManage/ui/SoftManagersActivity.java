/*
 * Shows two swipeable pages, a SystemAppFragment at index 0 and an ApkFragment at index 1, with
 * tab labels and an underline image above them. initUI wires the views, fragments and listeners,
 * then measures half the screen width. The static getters hand the private views and that width to
 * the page-change and tab-click listener classes. Tab indices 0 and 1 match the order in which
 * fragments are added.
 */
package com.torrovik.mobileguard.toolkit.softManage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;

import unnamed.ApkFragment;
import unnamed.SystemAppFragment;
import unnamed.SoftTitleClickListener;
import unnamed.SoftPageChangeListener;
import unnamed.SoftTabClickListener;
import unnamed.TabPagerAdapter;

public class SoftManagersActivity extends FragmentActivity {

	private ViewPager viewPager;
	private TextView apkTab, systemTab;
	private ImageView bottomLine;
	/**
	 * Half the display width in pixels, set by InitWidth.
	 */
	private int halfWidth;
	/**
	 * Underline width taken from its layout params; it is negative if the layout uses match_parent
	 * or wrap_content.
	 */
	private int lineWidth; 
	View.OnClickListener titleBarListener = new SoftTitleClickListener(this);
	private TitleBar titleBar;
	private ArrayList<Fragment> fragments;
	private Fragment apkFragment;
	private Fragment systemFragment;
	/**
	 * Must run after the views are found, since it reads bottomLine's layout params.
	 */
	private void InitWidth() {
		this.lineWidth = bottomLine.getLayoutParams().width;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// For example, a 1080-pixel-wide display gives 540.
		this.halfWidth = (mDisplayMetrics.widthPixels/2);// 屏幕宽的一半
	}
	public static int getHalfWidth(SoftManagersActivity mActivity) {
		return mActivity.halfWidth;
	}
	public static TextView getSystemTab(SoftManagersActivity mActivity) {
		return mActivity.systemTab;
	}
	public static TextView getApkTab(SoftManagersActivity mActivity) {
		return mActivity.apkTab;
	}
	public static ImageView getBottomLine(SoftManagersActivity mActivity) {
		return mActivity.bottomLine;
	}
	public static ViewPager getViewPager(
			SoftManagersActivity mActivity) {
		return mActivity.viewPager;
	}
	private void initUI() {
		titleBar = (TitleBar) findViewById(R.id.tb);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		systemTab = (TextView) findViewById(R.id.sfotapp);
		apkTab = (TextView) findViewById(R.id.softapk);
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		fragments = new ArrayList<Fragment>();

		apkFragment = new ApkFragment();
		systemFragment = new SystemAppFragment();

		// Add order sets the page index: system page 0, APK page 1, matching the indices given to
		// the tab listeners below.
		fragments.add(systemFragment);
		fragments.add(apkFragment);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new SoftPageChangeListener(this));
		titleBar.setOnBackListener(titleBarListener);
		systemTab.setOnClickListener(new SoftTabClickListener(this, 0));
		apkTab.setOnClickListener(new SoftTabClickListener(this, 1));
		// Called last so that bottomLine is already bound.
		InitWidth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_softmanager_main);
		initUI();
	}

}
