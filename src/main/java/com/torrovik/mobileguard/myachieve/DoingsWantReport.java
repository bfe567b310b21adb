/*
 * Hosts a two-page ViewPager: UnBlockFragment at index 0 and AlreadyBlockFragment at index 1, each
 * with a clickable tab label. A bottom line sized to half the screen width sits under the tabs.
 * onCreate sets up the title bar, then the line width, then the tabs, then the pager.
 * TextTabClickListener and PageChangeListener are given this activity and use the static accessors
 * to read and update currentIndex and to reach the line, the labels and the pager.
 */
package com.torrovik.mobileguard.myachieve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.MyFragmentPagerAdapter;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;

import unnamed.AlreadyBlockFragment;
import unnamed.UnBlockFragment;
import unnamed.PageChangeListener;
import unnamed.SmsTitleBarListener;
import unnamed.TextTabClickListener;

public class DoingsWantReport extends FragmentActivity {

	private TitleBar titleBar;

	private ImageView bottomLine;

	private TextView unBlockText, alreadyBlockText;
	private UnBlockFragment unBlockFragment;
	private AlreadyBlockFragment alreadyBlockFragment;
	private ViewPager viewPager;
	private MyFragmentPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;

	private int lineWidth;

	/**
	 * Index of the page currently tracked as shown; starts at 0, the first page.
	 */
	private int currentIndex = 0;

	View.OnClickListener tabClickListener = new SmsTitleBarListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doings_report_home);
		initUI();
		// lineWidth and bottomLine are set before the tab and page listeners are attached.
		InitWidth();
		InitTextView();
		InitViewPager();
	}

	private void initUI() {
		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.setListeners(null, tabClickListener);
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		unBlockText = (TextView) findViewById(R.id.un_block);
		alreadyBlockText = (TextView) findViewById(R.id.already_block);

		// The indexes passed here match the fragment order set in InitViewPager.
		unBlockText.setOnClickListener(new TextTabClickListener(this, 0));
		alreadyBlockText.setOnClickListener(new TextTabClickListener(this, 1));
	}

	/*
	 * 初始化ViewPage左右切换
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		alreadyBlockFragment = new AlreadyBlockFragment();
		unBlockFragment = new UnBlockFragment();
		// The order in which fragments are added sets the page indexes: 0 is unBlockFragment, 1 is
		// alreadyBlockFragment.
		fragments.add(unBlockFragment);
		fragments.add(alreadyBlockFragment);
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * 初始化底部导航线条
	 */
	private void InitWidth() {
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half the screen width, one slot per tab; for example, a 1080-pixel-wide display gives
		// 540.
		lineWidth = (int) (dm.widthPixels / 2.0);
	}

	public static int getCurrentIndex(DoingsWantReport doingsWantReport) {
		return doingsWantReport.currentIndex;
	}

	/**
	 * Only stores the index; it does not move the pager.
	 */
	public static void setCurrentIndex(DoingsWantReport doingsWantReport,
			int currentIndex) {
		doingsWantReport.currentIndex = currentIndex;
	}

	public static int getLineWidth(DoingsWantReport doingsWantReport) {
		return doingsWantReport.lineWidth;
	}

	public static TextView getUnBlockText(DoingsWantReport doingsWantReport) {
		return doingsWantReport.unBlockText;
	}

	public static TextView getAlreadyBlockText(DoingsWantReport doingsWantReport) {
		return doingsWantReport.alreadyBlockText;
	}

	public static ImageView getBottomLine(DoingsWantReport doingsWantReport) {
		return doingsWantReport.bottomLine;
	}

	public static ViewPager getViewPager(DoingsWantReport doingsWantReport) {
		return doingsWantReport.viewPager;
	}

}
