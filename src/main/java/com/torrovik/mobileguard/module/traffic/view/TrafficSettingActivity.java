/*
 * Settings screen for traffic monitoring: it shows stored preferences as check boxes, flips and
 * saves a preference when its box is tapped, and opens value dialogs for the monthly usage figure,
 * the daily limit and the monthly warning percentage. onCreate binds the views and registers the
 * activity as the click listener for all of them, then calls updateViews. Each handled click saves
 * through TrafficPrefs, TrafficManager or TrafficStore, and most then call updateViews so the
 * boxes show stored state again. Dialogs are built in onCreateDialog and kept in dialogFactory,
 * and the nested button listeners save the entered value, refresh the screen and dismiss that
 * dialog.
 */
package com.torrovik.mobileguard.module.traffic.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;

import unnamed.AppManager;
import unnamed.SimSettingDialogs;
import unnamed.ByteFormatter;
import unnamed.TrafficStore;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;

public class TrafficSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared debounce timestamp for the four dialog-opening rows. A tap on one row within 500 ms
	 * of a tap on another is dropped. It starts at construction time, so taps in the first 500 ms
	 * after the activity is created are dropped too.
	 */
	private long lastClickTime;

	private TitleBar titleBar;
	// 流量监控状态
	private SettingCheckBox monitorStateBox;
	// 仅在Wifi情况检查
	private SettingCheckBox wifiCheckBox;
	// 浮窗状态
	private SettingCheckBox floatStateBox;
	// 浮窗锁定
	private SettingCheckBox lockPositionBox;
	// SIM 卡信息
	private SettingCheckBox simInfoBox;
	// 手动校准
	private SettingCheckBox manualCalibrateBox;
	// 每日流量额度提醒
	private SettingCheckBox notifyDayStateBox;
	// 每日流量额度
	private SettingCheckBox notifyDayValueBox;
	// 每月流量剩余提醒
	private SettingCheckBox notifyMonthStateBox;
	// 每月流量剩余提醒的百分比
	private SettingCheckBox notifyMonthValueBox;
	// 蒙版
	private ImageView maskView;

	/**
	 * Filled from TrafficManager.getInstance(this) in onCreate.
	 */
	private TrafficManager trafficHelper;
	/**
	 * The dialog currently shown, if any. It is replaced on each onCreateDialog call and dismissed
	 * by the nested button listeners through this field.
	 */
	DialogFactory dialogFactory;

	public TrafficSettingActivity() {
		this.lastClickTime = System.currentTimeMillis();
	}

	/**
	 * Reloads every box from storage. onCreate calls it once the views are bound, and most onClick
	 * branches and the dialog listeners call it after saving.
	 */
	final void updateViews() {
		this.monitorStateBox.setChecked(TrafficPrefs.isTrafficStatusEnabled());
		this.wifiCheckBox.setChecked(TrafficPrefs.isWifiCheckEnabled());
		this.floatStateBox.setChecked(TrafficManager.isFloatWindowEnabled());
		this.lockPositionBox.setChecked(TrafficManager.isLockEnabled());
		// With monitoring off, the mask is made visible (0) and both reminder boxes appear
		// unchecked, but their stored flags are not changed. With monitoring on, the mask is set
		// to 8 (GONE) and the stored flags are shown.
		if (this.monitorStateBox.getChecked()) {
			this.maskView.setVisibility(8);
			this.notifyDayStateBox.setChecked(TrafficPrefs.isDayWarnEnabled());
			this.notifyMonthStateBox.setChecked(TrafficPrefs.isMonthWarnEnabled());
		} else {
			this.maskView.setVisibility(0);
			this.notifyDayStateBox.setChecked(false);
			this.notifyMonthStateBox.setChecked(false);
		}
		SettingCheckBox dayValueBox = this.notifyDayValueBox;
		long dayWarnBytes = TrafficManager.getDayWarnValue(true);
		// A stored daily limit of zero or less counts as unset. For example, 0 shows the unset
		// string, while 1048576 bytes is passed to ByteFormatter.formatBytes.
		if (dayWarnBytes <= 0L) {
			String unsetText = getResources().getText(R.string.traffic_setting_unset).toString();
			dayValueBox.setContentDescription(unsetText);
		} else {
			dayValueBox.setContentDescription(ByteFormatter.formatBytes(Long.valueOf(dayWarnBytes)));
		}
		this.notifyMonthValueBox.setContentDescription("月剩余额度不足" + getAlertPercent() + "%时");
	}

	/**
	 * Posts the toast through AppManager's handler instead of showing it directly. The nested
	 * listeners use this for their error messages.
	 */
	final synchronized void showToast(String message) {
		AppManager.getInstance().handler.post(new ShowToastRunnable(this, message));
	}

	/**
	 * Keeps the stored percentage within the 0..100 range of the seek bar in dialog 3.
	 * Out-of-range values become 0, so 150 or -5 give 0, while 0 and 100 are kept.
	 */
	private static int getAlertPercent() {
		int percent = TrafficPrefs.getMonthWarnPercent();
		if ((percent < 0) || (percent > 100)) {
			percent = 0;
		}
		return percent;
	}

	@Override
	public void onClick(View view) {
		// Toggle rows flip their box first and then save the new checked state. Dialog rows are
		// debounced and open a dialog. Only branches that reach the final break run updateViews.
		switch (view.getId()) {
		case R.id.scb_traffic_setting_monitor_state: {
			this.monitorStateBox.setChecked(!this.monitorStateBox.getChecked());
			TrafficManager.setTrafficStatus(this.monitorStateBox.getChecked());
			break;
		}
		case R.id.scb_traffic_setting_wifi_check:
			this.wifiCheckBox.setChecked(!this.wifiCheckBox.getChecked());
			boolean wifiState = this.wifiCheckBox.getChecked();
			// The Wi-Fi and lock rows write straight to TrafficPrefs.prefs under fixed keys, and
			// updateViews reads them back. Changing a key here alone would break that read-back.
			TrafficPrefs.prefs.putBoolean("traffic_wifi_check", wifiState);
			break;
		case R.id.scb_traffic_setting_float_state:
			this.floatStateBox.setChecked(!this.floatStateBox.getChecked());
			TrafficPrefs.setFloatWindowEnabled(this.floatStateBox.getChecked());
			// initFloatingView runs before floatingView is used, in both the add and the remove
			// branch.
			TrafficService.initFloatingView();
			if (this.floatStateBox.getChecked()) {
				TrafficService.floatingView.addFlowFloating();
			}
			else {
				TrafficService.floatingView.removeFloat();
			}
			break;
		case R.id.scb_traffic_setting_lock_position:
			this.lockPositionBox.setChecked(!this.lockPositionBox.getChecked());
			boolean lockState = this.lockPositionBox.getChecked();
			TrafficPrefs.prefs.putBoolean("traffic_lock_status", lockState);
			
			break;
		case R.id.scb_traffic_setting_sim_info:
			// 500 毫秒内的重复点击不处理
			if ((System.currentTimeMillis() - this.lastClickTime < 500L) && (System.currentTimeMillis() - this.lastClickTime > 0L))
				return;
			this.lastClickTime = System.currentTimeMillis();
			onCreateDialog(0).show();
			break;
		case R.id.scb_traffic_setting_manual_calibrate:
			if ((System.currentTimeMillis() - this.lastClickTime < 500L) && (System.currentTimeMillis() - this.lastClickTime > 0L))
				return;
			this.lastClickTime = System.currentTimeMillis();
			onCreateDialog(1).show();
			break;
		case R.id.scb_traffic_setting_notify_day_state:
			this.notifyDayStateBox.setChecked(!this.notifyDayStateBox.getChecked());
			TrafficManager.setDayWarnStatus(this.notifyDayStateBox.getChecked());
			break;
		case R.id.scb_traffic_setting_notify_day_value:
			if ((System.currentTimeMillis() - this.lastClickTime < 500L) && (System.currentTimeMillis() - this.lastClickTime > 0L))
				return;
			this.lastClickTime = System.currentTimeMillis();
			// The daily-limit dialog opens only when the daily reminder is already stored as
			// enabled. Otherwise a short toast (0) is shown and updateViews is not reached.
			if (!TrafficPrefs.isDayWarnEnabled()) {
				Toast.makeText(this, "请先启用每日流量提醒", 0).show();
				return;
			}
			onCreateDialog(2).show();
			break;
		case R.id.scb_traffic_setting_notify_month_state:
			this.notifyMonthStateBox.setChecked(!this.notifyMonthStateBox.getChecked());
			TrafficManager.setMonthWarnStatus(this.notifyMonthStateBox.getChecked());
			break;
		case R.id.scb_traffic_setting_notify_month_value:
			if ((System.currentTimeMillis() - this.lastClickTime < 500L) && (System.currentTimeMillis() - this.lastClickTime > 0L))
				return;
			this.lastClickTime = System.currentTimeMillis();
			// Same gate as the daily value, checked against the stored monthly reminder flag.
			if (!TrafficPrefs.isMonthWarnEnabled()) {
				Toast.makeText(this, "请先启用每月流量提醒", 0).show();
				return;
			}
			onCreateDialog(3).show();
			break;
		// Taps on the mask show a toast and return early, so updateViews is not called for them.
		case R.id.iv_traffic_setting_mask:
			showToast(getString(R.string.traffic_setting_srv_mask_toast));
			return;
		default:
			return;
		}
		updateViews();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_setting_main);
		this.titleBar = ((TitleBar) findViewById(R.id.title_traffic_setting_main));
		this.titleBar.setOnTitleClickListener(new TitleClickListener(this));
		this.monitorStateBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_monitor_state));
		this.wifiCheckBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_wifi_check));
		this.floatStateBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_float_state));
		this.lockPositionBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_lock_position));
		this.simInfoBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_sim_info));
		this.manualCalibrateBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_manual_calibrate));
		this.notifyDayStateBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_notify_day_state));
		this.notifyDayValueBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_notify_day_value));
		this.notifyMonthStateBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_notify_month_state));
		this.notifyMonthValueBox = ((SettingCheckBox) findViewById(R.id.scb_traffic_setting_notify_month_value));
		this.maskView = ((ImageView) findViewById(R.id.iv_traffic_setting_mask));
		// The activity handles every row and the mask, and onClick tells them apart by view id.
		this.monitorStateBox.setOnClickListener(this);
		this.wifiCheckBox.setOnClickListener(this);
		this.floatStateBox.setOnClickListener(this);
		this.lockPositionBox.setOnClickListener(this);
		this.simInfoBox.setOnClickListener(this);
		this.manualCalibrateBox.setOnClickListener(this);
		this.notifyDayStateBox.setOnClickListener(this);
		this.notifyDayValueBox.setOnClickListener(this);
		this.notifyMonthStateBox.setOnClickListener(this);
		this.notifyMonthValueBox.setOnClickListener(this);
		this.maskView.setOnClickListener(this);
		this.trafficHelper = TrafficManager.getInstance(this);
		// Runs last so the boxes and mask match storage when the screen first appears.
		updateViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dismissing the previous dialog first means at most one value dialog from this screen is
		// open at a time.
		if (this.dialogFactory != null) {
			this.dialogFactory.dismiss();
		}
		switch (id) {
		// An unknown id returns the dialog that was just dismissed, or null if none was ever
		// built.
		default:
			return this.dialogFactory;
		case 0: {
			this.dialogFactory = new DialogFactory(this);
			SimSettingDialogs.setupSimSettingDialog(this.dialogFactory, this, false);
			return this.dialogFactory;
		}
		case 1:
			this.dialogFactory = new DialogFactory(this, getString(R.string.traffic_setting_manual_calibrate));
			View calibrateView = getLayoutInflater().inflate(R.layout.dialog_traffic_set_value, null);
			((TextView) calibrateView.findViewById(R.id.tv_dialog_traffic_value_set)).setText(getResources().getText(R.string.traffic_setting_month_used));
			calibrateView.findViewById(R.id.ll_dialog_traffic_day_set).setVisibility(8);
			EditText usedEdit = (EditText) calibrateView.findViewById(R.id.et_gprs_value);
			long monthUsedBytes = TrafficStore.getTotalForMonthUsed();
			// A negative stored total is shown as 0. The hint is in MB: 5242880 bytes / 1024 /
			// 1024 = 5.0.
			if (monthUsedBytes < 0L) {
				monthUsedBytes = 0L;
			}
			float monthUsedMb = (float) monthUsedBytes / 1024.0F / 1024.0F;
			usedEdit.setHint(ByteFormatter.formatFloat(monthUsedMb));
			CalibrateClickListener calibrateListener = new CalibrateClickListener(this, usedEdit);
			this.dialogFactory.addView(calibrateView);
			// Both buttons share one listener. btn_left saves, and any other id only dismisses.
			this.dialogFactory.setButtonOnClickListener(R.id.btn_left, calibrateListener);
			this.dialogFactory.setButtonOnClickListener(R.id.btn_middle, calibrateListener);
			return this.dialogFactory;
		case 2:
			this.dialogFactory = new DialogFactory(this, getString(R.string.traffic_setting_notify_day_state));
			View dayLimitView = getLayoutInflater().inflate(R.layout.dialog_traffic_set_value, null);
			((TextView) dayLimitView.findViewById(R.id.tv_dialog_traffic_value_set)).setText(getResources().getText(R.string.traffic_setting_day_limit));
			dayLimitView.findViewById(R.id.ll_dialog_traffic_day_set).setVisibility(8);
			EditText dayLimitEdit = (EditText) dayLimitView.findViewById(R.id.et_gprs_value);
			// Same conversion as the calibrate dialog, applied to the stored daily limit. For
			// example, 2097152 bytes gives a hint of 2.0.
			long dayLimitBytes = TrafficManager.getDayWarnValue(true);
			if (dayLimitBytes < 0L) {
				dayLimitBytes = 0L;
			}
			float dayLimitMb = (float) dayLimitBytes / 1024.0F / 1024.0F;
			dayLimitEdit.setHint(ByteFormatter.formatFloat(dayLimitMb));
			DayLimitClickListener dayLimitListener = new DayLimitClickListener(this, dayLimitEdit);
			this.dialogFactory.addView(dayLimitView);
			this.dialogFactory.setButtonOnClickListener(R.id.btn_left, dayLimitListener);
			this.dialogFactory.setButtonOnClickListener(R.id.btn_middle, dayLimitListener);
			return this.dialogFactory;
		case 3: {
			this.dialogFactory = new DialogFactory(this, getString(R.string.traffic_setting_month_alert));
			View monthAlertView = getLayoutInflater().inflate(R.layout.dialog_traffic_month_alert, null);
			((TextView) monthAlertView.findViewById(R.id.tv_TS_month_alert_comment)).setText(getResources().getText(R.string.traffic_setting_month_alert_comment));
			SeekBar percentBar = (SeekBar) monthAlertView.findViewById(R.id.sb_traffic_month_alert);
			// A maximum of 100 matches the range that getAlertPercent returns, so the initial
			// progress is always valid.
			percentBar.setMax(100);
			percentBar.setProgress(getAlertPercent());
			TextView percentText = (TextView) monthAlertView.findViewById(R.id.tv_TS_percentage);
			// The label is set once here, and MonthPercentSeekBarListener keeps it current while the bar
			// is dragged.
			percentText.setText(percentBar.getProgress() + "%");
			// The bar's changes only update the label. Nothing is saved until btn_left is pressed.
			percentBar.setOnSeekBarChangeListener(new MonthPercentSeekBarListener(this, percentText, percentBar));
			MonthPercentClickListener monthPercentListener = new MonthPercentClickListener(this, percentBar);
			this.dialogFactory.addView(monthAlertView);
			this.dialogFactory.setButtonOnClickListener(R.id.btn_left, monthPercentListener);
			this.dialogFactory.setButtonOnClickListener(R.id.btn_middle, monthPercentListener);
			return this.dialogFactory;
		}
		}
	}

	/**
	 * Back navigation for the title bar. The left button finishes the activity, and the two right
	 * buttons are ignored.
	 */
	private static final class TitleClickListener
			implements TitleBar.TitleClickListener
	{
		final TrafficSettingActivity activity;

		TitleClickListener(TrafficSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onLeftClicked(View TitleBar, View button) {
			activity.finish();
		}

		@Override
		public final void onRight2Clicked(View TitleBar, View button) {
		}

		@Override
		public final void onRightClicked(View TitleBar, View button) {
		}
	}

	/**
	 * Shows a long toast (1) when the handler runs it. A NullPointerException raised while showing
	 * it is caught and printed instead of propagating.
	 */
	private static final class ShowToastRunnable
			implements Runnable
	{
		final TrafficSettingActivity activity;
		final String message;

		ShowToastRunnable(TrafficSettingActivity activity, String message)
		{
			this.activity = activity;
			this.message = message;
		}

		@Override
		public final void run()
		{
			try
			{
			  Toast.makeText(activity, message, 1).show();
			  return;
			}
			catch (NullPointerException e)
			{
			  e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the manually entered monthly usage, which is typed in MB.
	 */
	private static final class CalibrateClickListener
			implements View.OnClickListener
	{
		final TrafficSettingActivity activity;
		final EditText editText;

		CalibrateClickListener(TrafficSettingActivity activity, EditText editText) {
			this.activity = activity;
			this.editText = editText;
		}

		@Override
		public final void onClick(View view) {
			String input;
			switch(view.getId()) {
			case R.id.btn_left:
			   // An empty field on btn_left just closes the dialog without saving. Invalid or
			   // too-large input shows a toast and leaves the dialog open so it can be corrected.
			   input = editText.getText().toString();
			   if (!TextUtils.isEmpty(input)) {
					 try {
						 // 输入以 MB 为单位，换算为字节
						 long bytes = (long)(Float.parseFloat(input) * 1024f * 1024f);
						 // A float too large for long converts to Long.MAX_VALUE, so this
						 // comparison rejects overflowing input. For example, "1.5" gives 1572864
						 // bytes and is stored. Only this upper bound is checked here.
						 if(bytes < Long.MAX_VALUE) {
							 TrafficStore.setTotalForMonthUsed(bytes);
							 activity.updateViews();
							 activity.dialogFactory.dismiss();
						 } else {
							 activity.showToast(String.format(activity.getString(R.string.traffic_toast_no_more_than), input, String.valueOf(8.796093E12f)));
						 }
					 } catch(NumberFormatException e) {
						 activity.showToast(String.format(activity.getString(R.string.traffic_toast_illegal), input));
					 }
					 break;
			   }
			   activity.dialogFactory.dismiss();
			   break;

			default: {
				activity.dialogFactory.dismiss();
				break;
			}
			}
		}
	}

	/**
	 * Applies the daily limit, typed in MB. Apart from the lower bound below, it follows the same
	 * flow as the calibrate listener.
	 */
	private static final class DayLimitClickListener
			implements View.OnClickListener
	{
		final TrafficSettingActivity activity;
		final EditText editText;

		DayLimitClickListener(TrafficSettingActivity activity, EditText editText) {
			this.activity = activity;
			this.editText = editText;
		}

		@Override
		public final void onClick(View view) {
			String input;
			switch(view.getId()) {
			case R.id.btn_left:
			   input = editText.getText().toString();
			   if (!TextUtils.isEmpty(input)) {
					 try {
						 // 输入以 MB 为单位，换算为字节
						 long bytes = (long) (Float.parseFloat(input) * 1024f * 1024f);
						 // Values that truncate to 0 bytes are refused. For example, "0.0000005"
						 // times 1048576 is about 0.52, which becomes 0 and triggers the
						 // minimum-value toast.
						 if(bytes < 1L) {
							 activity.showToast(String.format(activity.getString(R.string.traffic_toast_no_less_than), input, "0.000001"));
						 } else if(bytes < Long.MAX_VALUE) {
							 TrafficManager.setDayWarnValue(bytes);
							 activity.updateViews();
							 activity.dialogFactory.dismiss();
							 // After saving, getInstance is called with the activity before the
							 // static setDayWarnOver(false). MonthPercentClickListener uses the
							 // same order for its own flag.
							 TrafficStore.getInstance(activity);
							 TrafficStore.setDayWarnOver(false);
						 } else {
							 activity.showToast(String.format(activity.getString(R.string.traffic_toast_no_more_than), input, String.valueOf(8.796093E12f)));
						 }
					 } catch(NumberFormatException e) {
						 activity.showToast(String.format(activity.getString(R.string.traffic_toast_illegal), input));
					 }
					 break;
			   }
			   activity.dialogFactory.dismiss();
			   break;

			default: {
				activity.dialogFactory.dismiss();
				break;
			}
			}
		}

	}

	/**
	 * Keeps the percentage label in step with the seek bar while it is dragged. It reads the bar
	 * it was given, which is the only bar it is registered on.
	 */
	private static final class MonthPercentSeekBarListener
			implements SeekBar.OnSeekBarChangeListener
	{
		final TrafficSettingActivity activity;
		final TextView percentView;
		final SeekBar seekBar;

		MonthPercentSeekBarListener(TrafficSettingActivity activity, TextView percentView, SeekBar seekBar)
		{
			this.activity = activity;
			this.percentView = percentView;
			this.seekBar = seekBar;
		}

		@Override
		public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
		{
			percentView.setText(seekBar.getProgress() + "%");
		}

		@Override
		public final void onStartTrackingTouch(SeekBar bar)
		{
		}

		@Override
		public final void onStopTrackingTouch(SeekBar bar)
		{
		}
	}

	/**
	 * Saves the monthly warning percentage from the bar, which is always 0..100. btn_left stores
	 * it, clears the month warn line through TrafficStore, refreshes the screen and dismisses. Any
	 * other button only dismisses.
	 */
	private static final class MonthPercentClickListener
			implements View.OnClickListener
	{
		final TrafficSettingActivity activity;
		final SeekBar seekBar;

		MonthPercentClickListener(TrafficSettingActivity activity, SeekBar seekBar)
		{
			this.activity = activity;
			this.seekBar = seekBar;
		}

		@Override
		public final void onClick(View view)
		{
			switch (view.getId())
			{
			default:
			  activity.dialogFactory.dismiss();
			  return;
			case R.id.btn_left:
				TrafficManager.setMonthWarnPercent(seekBar.getProgress());
				TrafficStore.getInstance(activity);
				TrafficStore.setMonthWarnLine(false);
				activity.updateViews();
				activity.dialogFactory.dismiss();
				return;
			}
		}
	}
}
