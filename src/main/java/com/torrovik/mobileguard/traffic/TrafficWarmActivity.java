/*
 * Main traffic screen: a two-layer water animation whose level shows the share of the monthly plan
 * left, plus text for today's use and for the remaining or overrun amount. setTrafficText reads
 * the plan, month use and day use from ConfigManager and rebuilds the waves. It runs in onCreate
 * and on every onResume, and refreshTrafficText lets outside listener classes rerun it.
 * MonthPlanShow opens at most one dialog at a time for entering the plan. A negative plan means
 * none is set, and the surplus text then becomes clickable.
 */
package com.torrovik.mobileguard.traffic;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.math.BigDecimal;

import unnamed.CustomDialog;
import unnamed.WaterWaveView;
import unnamed.ConfigManager;
import unnamed.TrafficWarmEntryListener;
import unnamed.TrafficWarmBackListener;
import unnamed.TrafficWarmRightListener;
import unnamed.TrafficWarmSurplusClickListener;
import unnamed.MonthPlanCancelListener;
import unnamed.MonthPlanConfirmListener;
import unnamed.DeviceUtil;
import unnamed.ByteFormatter;

public class TrafficWarmActivity extends BaseActivity {

	/**
	 * Same unit as the usage values passed to ByteFormatter; negative means no plan is set.
	 */
	private long monthPlan;
	private long usedTraffic;
	private long dayUsed;
	/**
	 * monthPlan minus usedTraffic; negative when use exceeds the plan.
	 */
	private long surplus;

	View.OnClickListener entryClickListener = new TrafficWarmEntryListener(this);
	View.OnClickListener titleBarBackListener = new TrafficWarmBackListener(this);
	View.OnClickListener titleBarRightListener = new TrafficWarmRightListener(this);
	TitleBar titleBar;
	LinearLayout firstWaterLine;
	LinearLayout secondWaterLine;
	ImageView liquidTop;
	ImageView liquidBottom;
	ImageView liquidLight1;
	ImageView liquidLight2;
	TextView dayUsedText;
	TextView surplusText;
	RelativeLayout liquidLayout;

	LinearLayout rankLayout;
	LinearLayout lockLayout;
	LinearLayout networkControlLayout;
	LinearLayout rankEmptyLayout;
	LinearLayout rankContentLayout;

	/**
	 * Pixel width from DeviceUtil; 800 or less hides the liquid layout, and 500 or less lowers the
	 * wave amplitude.
	 */
	int screenWidth;

	private CustomDialog monthDialog;
	public ConfigManager manager;
	/**
	 * Returns early while a dialog is already showing, so repeated taps open only one.
	 */
	private void MonthPlanShow() {
		if (monthDialog != null && monthDialog.isShowing()) {
			return;
		}
		monthDialog = new CustomDialog(this);
		monthDialog.addView(R.layout.dialog);
		monthDialog.setTitle(R.string.taocan_set);
		monthDialog.setButtonText(R.id.btn_left, R.string.button_ok);
		// The confirm listener gets this field so it can read the entered plan.
		EditText trafficEditText = (EditText) monthDialog.findViewById(R.id.et_trans_plan);
		Button sureButton = (Button) monthDialog.findViewById(R.id.btn_left);
		Button cancleBtn = (Button) monthDialog.findViewById(R.id.btn_middle);

		cancleBtn.setOnClickListener(new MonthPlanCancelListener(this));
		sureButton.setOnClickListener(new MonthPlanConfirmListener(this, trafficEditText));
		monthDialog.show();
	}
	/**
	 * Fades from fully opaque to transparent over 1.5 s, then back again, forever.
	 */
	private static void startAlphaAnimation(ImageView image) {
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setDuration(1500);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		// setAnimation only attaches the animation; it begins when the view is next drawn.
		image.setAnimation(alphaAnimation);
	}
	public static void showMonthPlan(TrafficWarmActivity mActivity) {
		mActivity.MonthPlanShow();
	}
	/**
	 * Sets only the field; setTrafficText overwrites it from ConfigManager on its next run.
	 */
	public static void setMonthPlan(TrafficWarmActivity mActivity,
			long trans_l) {
		mActivity.monthPlan = trans_l;
	}
	public static CustomDialog getMonthDialog(
			TrafficWarmActivity mActivity) {
		return mActivity.monthDialog;
	}
	public static long getMonthPlan(TrafficWarmActivity mActivity) {
		return mActivity.monthPlan;
	}
	public static void refreshTrafficText(TrafficWarmActivity mActivity) {
		mActivity.setTrafficText();
	}
	private void setTrafficText() {
		monthPlan = manager.getMonthPlan();
		usedTraffic = manager.getMonthUsed();
		dayUsed = manager.getDayUsed();
		// Negative readings are clamped to zero before they feed the text and the rate.
		if (dayUsed < 0) {
			dayUsed = 0;
		}
		if (usedTraffic < 0) {
			usedTraffic = 0;
		}
		// For example, a 1000 MiB plan with 1200 MiB used gives -200 MiB, shown in red below.
		surplus = monthPlan - usedTraffic;
		// 剩余水比例
		float surplusRate = 0;
		if (monthPlan < 0) {
			surplusRate = -1;
		} else {
			// Both values are divided by 1024 in long arithmetic first, truncating to whole KiB;
			// e.g. 307200 used over a 1048576 plan gives 300/1024 = 0.2929…
			surplusRate = (float) (usedTraffic / 1024) / (monthPlan / 1024);
			// A plan under one KiB counts as fully used.
			if (Float.isNaN(surplusRate) || Float.isInfinite(surplusRate)) {
				surplusRate = 1.0f;
			}
			// Rounds half up to two decimals, so 0.2929… becomes 0.29 and the level ends up 0.71.
			surplusRate = new BigDecimal(surplusRate).setScale(2,
					BigDecimal.ROUND_HALF_UP).floatValue();
			// Clamps the used share to 0..1, so an overrun shows an empty tank rather than a
			// negative level.
			if (surplusRate >= 1) {
				surplusRate = 1.0f;
			} else if (surplusRate <= 0) {
				surplusRate = 0.0f;
			}
			// Turns the used share into the remaining share.
			surplusRate = 1 - surplusRate;
		}
		// Catches the -1 set when there is no plan, so the tank shows empty.
		if (surplusRate <= 0) {
			surplusRate = 0;
		}
		// New views are built on every call; removeAllViews below drops the previous pair.
		final WaterWaveView foregroundWaveView = new WaterWaveView(
				getApplicationContext());
		final WaterWaveView backgroundWaveView = new WaterWaveView(
				getApplicationContext());
		// The back layer is lighter and moves at half the front layer's speed.
		backgroundWaveView.setColors(0xffb4cfa5, 0xffb4cfa5, 0xffb4cfa5);
		backgroundWaveView.setAmplitude(9.0f);
		backgroundWaveView.setSpeed(0.02f);
		backgroundWaveView.setWaterLevel(surplusRate);
		foregroundWaveView.setColors(0xffa3c490, 0xffa3c490, 0xffa3c490);
		foregroundWaveView.setAmplitude(9.0f);
		foregroundWaveView.setSpeed(0.04f);
		foregroundWaveView.setWaterLevel(surplusRate);
		// On screens 500 px wide or less, amplitude drops from 9 to 4 for both layers.
		if (screenWidth <= 500) {
			foregroundWaveView.setAmplitude(4.0f);
			backgroundWaveView.setAmplitude(4.0f);
		}
		// 指定波浪背景和液体背景
		firstWaterLine.removeAllViews();
		secondWaterLine.removeAllViews();
		firstWaterLine.addView(foregroundWaveView);
		secondWaterLine.addView(backgroundWaveView);
		// 设置加速动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0.1f,
				0.1f, 0.1f, 260.0f);
		translateAnimation.setDuration(2600);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.RESTART);
		liquidTop.setAnimation(translateAnimation);
		// 启动透明度动画
		startAlphaAnimation(liquidBottom);
		startAlphaAnimation(liquidLight1);
		startAlphaAnimation(liquidLight2);
		dayUsedText.setText(String.format(
				getResources().getString(R.string.traffic_main_day_used),
				ByteFormatter.format(dayUsed)));
		// With no plan, the surplus text shows traffic_month_null and becomes clickable through
		// TrafficWarmSurplusClickListener.
		if (monthPlan < 0) {
			surplusText.setText(getString(R.string.traffic_month_null));
			surplusText.setClickable(true);
			surplusText
					.setOnClickListener(new TrafficWarmSurplusClickListener(
							this));
		} else {
			surplusText.setClickable(false);
			// A surplus of exactly zero takes the red branch; an overrun of -200 MiB is shown as
			// 200 MiB through Math.abs.
			if (surplus > 0) {
				surplusText
						.setText(String
								.format(getResources()
										.getString(
												R.string.traffic_main_surplus),
										ByteFormatter.format(surplus)));
				surplusText.setTextColor(Color.WHITE);
			} else {
				surplusText.setTextColor(Color.RED);
				surplusText
						.setText(String
								.format(getResources()
										.getString(
												R.string.traffic_main_surplus_more),
										ByteFormatter.format(Math.abs(surplus))));
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficwarm);
		firstWaterLine = (LinearLayout) findViewById(R.id.ll_water_line_first);
		secondWaterLine = (LinearLayout) findViewById(R.id.ll_water_line_second);
		rankLayout = (LinearLayout) findViewById(R.id.traffic_use_rank_ll);
		lockLayout = (LinearLayout) findViewById(R.id.traffic_lock_ll);
		rankEmptyLayout = (LinearLayout) findViewById(R.id.traffic_use_rank_ll_not);
		rankContentLayout = (LinearLayout) findViewById(R.id.traffic_use_rank_ll_content);
		networkControlLayout = (LinearLayout) findViewById(R.id.traffic_network_control_ll);
		titleBar = (TitleBar) findViewById(R.id.tb_traffic_main);
		liquidTop = (ImageView) findViewById(R.id.image_liquid_top);
		liquidBottom = (ImageView) findViewById(R.id.image_liquid_bottom);
		liquidLight1 = (ImageView) findViewById(R.id.image_liquid_light1);
		liquidLight2 = (ImageView) findViewById(R.id.image_liquid_light2);
		dayUsedText = (TextView) findViewById(R.id.tv_traffic_day_used);
		surplusText = (TextView) findViewById(R.id.tv_traffic_surplus);
		liquidLayout = (RelativeLayout) findViewById(R.id.rl_liquid);
		titleBar.setTitleText(getResources().getString(R.string.traffic_main_tip));
		titleBar.setOnBackListener(titleBarBackListener);
		titleBar.setRightButton(null, titleBarRightListener);
		rankLayout.setOnClickListener(entryClickListener);
		networkControlLayout.setOnClickListener(entryClickListener);
		lockLayout.setOnClickListener(entryClickListener);
		rankEmptyLayout.setOnClickListener(entryClickListener);
		screenWidth = DeviceUtil.getScreenWidth(getApplicationContext());
		// Hides the liquid layout at 800 px wide or less; setTrafficText still rebuilds the waves.
		if (screenWidth <= 800) {
			// 屏幕较窄时隐藏液体条
			liquidLayout.setVisibility(View.GONE);
		}
		Log.d("TrafficWarm", "手机信息"+"Product Model: " + android.os.Build.MODEL + "," +
                android.os.Build.VERSION.SDK + "," + android.os.Build.VERSION.RELEASE);
		// On one specific device model, the rank entry is hidden and the rank content layout is
		// shown instead.
		if(android.os.Build.MODEL.equals("HUAWEI MT1-T00")){
			rankLayout.setVisibility(View.GONE);
			rankContentLayout.setVisibility(View.VISIBLE);
		}

		// manager must be set before setTrafficText, which reads it straight away.
		manager = ConfigManager.getInstance(this);
		setTrafficText();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the stored values each time the screen returns to the front, so changes made
		// elsewhere show up.
		setTrafficText();
	}
}
