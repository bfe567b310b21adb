/*
 * Shows and edits the harassment interception settings. Some rows flip a flag stored in
 * HarassRuleSettings prefs, others open another screen, and the call rows are enabled only while
 * ProtectionInitializer reports active. Night interception keeps a start and an end time as
 * hour:minute text. isInNightInterceptTime turns them into a window in epoch milliseconds, and
 * changeHarassRule hands that window to NightRuleTimerTask to set the rule alarms. The SMS clean
 * reminder is a chain of two dialogs: the interval choice sets timeType, then the clean-type
 * choice sets cleanType; doSucceed stores both in the smsCleanSet preferences, and back in either
 * dialog runs doCancel.
 */
package com.torrovik.mobileguard.harass;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.myachieve.DoingsMyHornor;
import com.torrovik.mobileguard.receiver.NightInterceptReceiver;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AlarmScheduler;
import unnamed.CustomDialog;
import unnamed.DeviceUtil;
import unnamed.HarassRuleSettings;
import unnamed.LogUtil;
import unnamed.PhoneInterceptNotifier;
import unnamed.ProtectionInitializer;
import unnamed.TitleBarBackListener;

public class HarassSettingActivity extends BaseActivity implements OnClickListener, OnTouchListener {
	private CheckBoxPreference open_harass_intercpt_cp;
	private CheckBoxPreference black_list_cp;
	private CheckBoxPreference white_list_cp;
	private CheckBoxPreference red_list_cp;
	private CheckBoxPreference key_words_cp;
	private CheckBoxPreference mIncommingWaitting;
	private CheckBoxPreference mRuleBoxPreference;
	private CheckBoxPreference mShortTimece;
	private CheckBoxPreference mStrangeUnCallcp;
	private CheckBoxPreference myHornor_cp;

	private TitleBar tb;
	private CheckBoxPreference interceptInNightToggle;
	/**
	 * Row whose summary shows the night window; clicking it opens the time-setting dialog, but
	 * only while the night toggle is ticked.
	 */
	CheckBoxPreference interceptInNightTimeSetting;
	/**
	 * Start and end fields of the time-setting dialog, reassigned each time that dialog is built
	 * and read by the save and time-picker listeners.
	 */
	EditText etStart, etEnd;


	/**
	 * Settings instance taken in initUI; its prefs hold the interception flags and night times
	 * that this screen writes.
	 */
	HarassRuleSettings pandoraFilterFactory;
	
	/**
	 * tel URIs that dial the carrier codes to turn call waiting on and off, with %23 as the
	 * percent-encoded '#'.
	 */
	public static final String ENABLE_CALL_WAIT = "tel:*43%23";
	public static final String DISABLE_CALL_WAIT = "tel:%2343%23";
	/**
	 * Selectors for showMyDialog: the night start/end dialog, and the time picker opened from one
	 * of its fields.
	 */
	private final int TIME_SETTING_DIALOG = 0;
	private final int TIME_PICKER_DIALOG = 1;
	CustomDialog cleantimeDialog; // 清除间隔
	CustomDialog typeDialog; // 处理方式
	CustomDialog timeSettingDialog, timePickerDialog;
	private CheckBoxPreference intercept_sms_remind;
	private CleanSmsTool smsTool;
	public static final String CLEAN_TIME = "sms_clean_time";
	public static final String CLEAN_TYPE = "sms_clean_type";
	public final String OPEN_CLENA_SMS = "open_clean_sms";
	/**
	 * Preferences file smsCleanSet, holding the reminder on-flag, CLEAN_TIME, CLEAN_TYPE and
	 * alarmTime.
	 */
	private SharedPreferences SmsSP;
	/**
	 * Chosen clean interval: 1, 2 or 3 for one month, two months or half a year. It is 0 until an
	 * option is picked, and doCancel sets it to 1.
	 */
	int timeType;
	private View.OnClickListener dialogListener = new TimeOptionClickListener(this);
	/**
	 * Chosen clean type, 10 for auto clean or 20 for remind. It starts at 10 to match the
	 * auto-clean radio button, and both doCancel and doClose reset it to 10.
	 */
	int cleanType = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_setting);
		open_harass_intercpt_cp = (CheckBoxPreference) findViewById(R.id.open_harass_intercpt_cp);
		black_list_cp = (CheckBoxPreference) findViewById(R.id.black_list_cp);
		white_list_cp = (CheckBoxPreference) findViewById(R.id.white_list_cp);
		red_list_cp = (CheckBoxPreference) findViewById(R.id.red_list_cp);
		key_words_cp = (CheckBoxPreference) findViewById(R.id.intercept_key_words_cp);
		mRuleBoxPreference = (CheckBoxPreference) findViewById(R.id.intercept_rules_descreption_cp);
		mIncommingWaitting=(CheckBoxPreference) findViewById(R.id.cb_call_wait);
		mShortTimece=(CheckBoxPreference) findViewById(R.id.short_time_call_cp);
		mStrangeUnCallcp=(CheckBoxPreference) findViewById(R.id.strang_call_cp);
		myHornor_cp = (CheckBoxPreference) findViewById(R.id.open_myhornor_cp);
		intercept_sms_remind = (CheckBoxPreference) findViewById(R.id.cb_intercept_sms_remind);

		tb = (TitleBar) findViewById(R.id.tb);
		interceptInNightToggle = (CheckBoxPreference) findViewById(R.id.intercept_in_night_toggle_cp);
		interceptInNightTimeSetting = (CheckBoxPreference) findViewById(R.id.intercept_in_night_time_setting_cp);
		
		// SmsSP must be opened before initUI runs, because initUI reads the reminder flag from it.
		SmsSP = getSharedPreferences("smsCleanSet", Context.MODE_PRIVATE);
		smsTool = new CleanSmsTool(this);
		
		initUI();
		open_harass_intercpt_cp.setOnClickListener(this);
		black_list_cp.setOnClickListener(this);
		mRuleBoxPreference.setOnClickListener(this);
		white_list_cp.setOnClickListener(this);
		red_list_cp.setOnClickListener(this);
		key_words_cp.setOnClickListener(this);
		mIncommingWaitting.setOnClickListener(this);
		mShortTimece.setOnClickListener(this);
		mStrangeUnCallcp.setOnClickListener(this);
		myHornor_cp.setOnClickListener(this);

		interceptInNightToggle.setOnClickListener(this);
		interceptInNightTimeSetting.setOnClickListener(this);

		intercept_sms_remind.setOnClickListener(this);
		
	}

	/**
	 * Sets the starting ticks from stored settings. The rules row and the main switch follow
	 * isRulesEnabled, the reminder row follows the smsCleanSet flag, and the call rows are enabled
	 * and filled from HarassRuleSettings only while protection is active.
	 */
	private void initUI() {
		tb.setOnBackListener(new TitleBarBackListener(this));
		tb.init();
		pandoraFilterFactory = HarassRuleSettings.getInstance(this);
		final ProtectionInitializer protBox = ProtectionInitializer.getInstance(this, HarassRuleSettings.getInstance(this));
		final boolean active = pandoraFilterFactory.isRulesEnabled();
		mRuleBoxPreference.setChecked(active);
		open_harass_intercpt_cp.setChecked(active);
		HarassRuleSettings.getInstance(this).reload();
		//读取定制短信提醒
		if(SmsSP.getBoolean(OPEN_CLENA_SMS, false)){
			intercept_sms_remind.setChecked(true);
		}
		if (protBox.isActive()) {
			mStrangeUnCallcp.setEnabled(true);
			mShortTimece.setEnabled(true);
			mIncommingWaitting.setEnabled(true);
			mIncommingWaitting.setChecked(true);
			boolean flag = HarassRuleSettings.getInstance(this).isIncomingWaitEnabled();
			mIncommingWaitting.setChecked(flag);
			flag = HarassRuleSettings.getInstance(this).isShortCallEnabled();
			mShortTimece.setChecked(flag);
			flag = HarassRuleSettings.getInstance(this).isStrangeCallEnabled();
			mStrangeUnCallcp.setChecked(flag);
			flag = pandoraFilterFactory.isNightInterceptEnabled();
			interceptInNightToggle.setChecked(flag);
		} else {
			// While protection is inactive the call rows are greyed out but keep their current
			// ticks, and the night toggle is shown off whatever value is stored.
			mStrangeUnCallcp.setEnabled(false);
			mShortTimece.setEnabled(false);
			mIncommingWaitting.setEnabled(false);
			interceptInNightToggle.setChecked(false);
		}

		// The summary shows the stored times only if the night toggle ended up ticked; otherwise
		// it shows the inactive text.
		if (interceptInNightToggle.isChecked()) {
			interceptInNightTimeSetting.setSummary(String.format(getString(R.string.intercept_in_night_default_time),
					pandoraFilterFactory.getNightStartTime(), pandoraFilterFactory.getNightEndTime()));
		} else {
			interceptInNightTimeSetting.setSummary(getString(R.string.intercept_in_night_time_inactive));
		}
	}

	@Override
	public void onClick(View v) {
		// Flag rows toggle their tick first and then store the new tick, so what is stored matches
		// what is shown after the click.
		switch (v.getId()) {
		case R.id.open_harass_intercpt_cp:
			// Main switch: the new tick is stored under pandroa_filter_status, then
			// ProtectionInitializer is set to match and the rules row follows it.
			open_harass_intercpt_cp.toggleChecked();
			pandoraFilterFactory.prefs.put("pandroa_filter_status", Boolean.valueOf(open_harass_intercpt_cp.isChecked()));
			final ProtectionInitializer protBox = ProtectionInitializer.getInstance(this,
					HarassRuleSettings.getInstance(this));
			// The call side hears calls through PhoneInterceptNotifier, which reads the same flag.
			PhoneInterceptNotifier.register(this, HarassRuleSettings.getInstance(this), null);
			protBox.setActive(open_harass_intercpt_cp.isChecked());
			mRuleBoxPreference.setChecked(open_harass_intercpt_cp.isChecked());
			// Reads the active state again after setActive, so the call rows are either enabled
			// and refilled from their stored flags or greyed out.
			if (ProtectionInitializer.getInstance(this, HarassRuleSettings.getInstance(this)).isActive()) {
				mIncommingWaitting.setEnabled(true); 
				mShortTimece.setEnabled(true);
				mStrangeUnCallcp.setEnabled(true);
				boolean flag = HarassRuleSettings.getInstance(this).isIncomingWaitEnabled();
				mIncommingWaitting.setChecked(flag);
				flag = HarassRuleSettings.getInstance(this).isShortCallEnabled();
				mShortTimece.setChecked(flag);
				flag = HarassRuleSettings.getInstance(this).isStrangeCallEnabled();
				mStrangeUnCallcp.setChecked(flag);
			} else {
				mStrangeUnCallcp.setEnabled(false);
				mShortTimece.setEnabled(false);
				mIncommingWaitting.setEnabled(false);
			}

			// Uses the rules state read back after the write above. If rules are on and the stored
			// night toggle is on, night scheduling is restarted. If rules are off, the toggle is
			// unticked and unregisterAction is broadcast.
			if (pandoraFilterFactory.isRulesEnabled()) {
				interceptInNightToggle.setChecked(pandoraFilterFactory.isNightInterceptEnabled());
				if (interceptInNightToggle.isChecked()) {
					changeHarassRule(this);
					interceptInNightTimeSetting.setSummary(String.format(getString(R.string.intercept_in_night_default_time),
							pandoraFilterFactory.getNightStartTime(), pandoraFilterFactory.getNightEndTime()));
				}
			} else {
				interceptInNightToggle.setChecked(false);
				interceptInNightTimeSetting.setSummary(String.format(getString(R.string.intercept_in_night_time_inactive)));
				this.sendBroadcast(new Intent(NightInterceptReceiver.unregisterAction));
			}
			break;
		case R.id.black_list_cp:
			this.startActivity(new Intent(this, HarassBlackListActiviy.class));
			break;
		case R.id.white_list_cp: {
			this.startActivity(new Intent(this, HarassWhiteListActivity.class));
			break;
		}
		case R.id.red_list_cp: {
			this.startActivity(new Intent(this, HarassRedListActivity.class));
			break;
		}
		case R.id.intercept_key_words_cp:
			this.startActivity(new Intent(this, HarassKeyWordsActivity.class));
			break;

		case R.id.intercept_rules_descreption_cp:
			this.startActivity(new Intent(this, HarassRuleInterceptActivity.class));
			break;
		// The short-call and strange-call rows ignore clicks while protection is inactive, so
		// their tick and their stored flag only ever change together.
		case R.id.short_time_call_cp:
			if (ProtectionInitializer.getInstance(this, HarassRuleSettings.getInstance(this)).isActive()) {
				mShortTimece.toggleChecked();
				HarassRuleSettings.getInstance(this).prefs.put("short_call", Boolean.valueOf(mShortTimece.isChecked()));
			}
			break;
		case R.id.strang_call_cp:
			if (ProtectionInitializer.getInstance(this, HarassRuleSettings.getInstance(this)).isActive()) {
				mStrangeUnCallcp.toggleChecked();
				HarassRuleSettings.getInstance(this).setStrangeCallEnabled(mStrangeUnCallcp.isChecked());
			}
			break;
		case R.id.intercept_in_night_toggle_cp:
			// The night toggle can change only while rules are enabled; otherwise a toast explains
			// why.
			if (pandoraFilterFactory.isRulesEnabled()) {
				interceptInNightToggle.toggleChecked();
				pandoraFilterFactory.prefs.put("night_intercept_toggle", Boolean.valueOf(interceptInNightToggle.isChecked()));
				if (interceptInNightToggle.isChecked()) {
					changeHarassRule(this);
					interceptInNightTimeSetting.setSummary(String.format(getString(R.string.intercept_in_night_default_time), 
							pandoraFilterFactory.getNightStartTime(), pandoraFilterFactory.getNightEndTime()));
				} else {
					// When night interception is switched off inside the window,
					// restoreRulesAction is sent before unregisterAction; outside the window only
					// the unregister is sent.
					final HashMap<String, String> nightRules = isInNightInterceptTime(this);
					if (Boolean.parseBoolean(nightRules.get("isInNightIntercept"))) {
						sendBroadcast(new Intent(NightInterceptReceiver.restoreRulesAction));
					}
					this.sendBroadcast(new Intent(NightInterceptReceiver.unregisterAction));
					interceptInNightTimeSetting.setSummary(String.format(getString(R.string.intercept_in_night_time_inactive)));
				}
			} else {
				Toast.makeText(this, getString(R.string.intercept_in_night_toggle_toast), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.intercept_in_night_time_setting_cp:
			if (interceptInNightToggle.isChecked()) {
				showMyDialog(TIME_SETTING_DIALOG, null);
			} else {
				Toast.makeText(this, getString(R.string.intercept_in_night_time_setting_toast), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.open_myhornor_cp:
			this.startActivity(new Intent(this, DoingsMyHornor.class));
			break;
		case R.id.cb_call_wait:
			// Call waiting needs protection active and a SIM. Without a SIM, the break leaves the
			// switch before anything is toggled, stored or dialled.
			if (ProtectionInitializer.getInstance(this, HarassRuleSettings.getInstance(this)).isActive()) {
				if (!DeviceUtil.hasSimCard(this)) {
					Toast.makeText(this,R.string.sim_no, Toast.LENGTH_LONG).show();
					break;
				}
				mIncommingWaitting.toggleChecked();
				HarassRuleSettings.getInstance(this).prefs.put("incomming_wait", Boolean.valueOf(mIncommingWaitting.isChecked()));
				// 拨打运营商代码开启或关闭呼叫等待
				Intent intent = new Intent(Intent.ACTION_CALL);
				if (mIncommingWaitting.isChecked()) {
					intent.setData(Uri.parse(ENABLE_CALL_WAIT));
				} else {
					intent.setData(Uri.parse(DISABLE_CALL_WAIT));
				}
				startActivity(intent);
			}
			break;
		case R.id.cb_intercept_sms_remind:
			// The row is ticked before any choice is made. Finishing the dialogs keeps the tick,
			// while back in them runs doCancel, which flips it off again. Unticking cancels the
			// alarm and clears the stored flag at once.
			intercept_sms_remind.toggleChecked();
			if(intercept_sms_remind.isChecked()){
				showTimeDialog();
			}else{
				doClose();
				Toast.makeText(this,R.string.intercept_sms_clean_cacel, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 夜间拦截提醒时间选择对话框
	 */
	private void showMyDialog(final int which, final EditText et) {

		// Each call builds a new CustomDialog and keeps it in the matching field, which the button
		// listeners later close through the activity.
		switch (which) {
		case TIME_SETTING_DIALOG: {
			timeSettingDialog = new CustomDialog(this);
			timeSettingDialog.setTitle(getString(R.string.cmcc_warm));
			View contentView = View.inflate(this, R.layout.activity_harass_netcall_setting_dialog, null);
			timeSettingDialog.addView(contentView);
			etStart = (EditText) contentView.findViewById(R.id.edit1_f);
			etEnd = (EditText) contentView.findViewById(R.id.edit1_s);
			// Both fields start from the stored night times, and touching either one opens the
			// picker through onTouch.
			etStart.setText(pandoraFilterFactory.getNightStartTime());
			etEnd.setText(pandoraFilterFactory.getNightEndTime());
			etStart.setOnTouchListener(this);
			etEnd.setOnTouchListener(this);

			// btn_left stores the two times and reschedules; btn_middle only closes the dialog.
			timeSettingDialog.setButtonOnClickListener(R.id.btn_left, new TimeSettingSaveListener(this));
			timeSettingDialog.setButtonOnClickListener(R.id.btn_middle, new TimeSettingCancelListener(this));
			timeSettingDialog.show();
			break;
		}

		case TIME_PICKER_DIALOG: {
			timePickerDialog = new CustomDialog(this);
			timePickerDialog.setTitle(getString(R.string.pick_time));
			View timePickerView = View.inflate(this, R.layout.activity_harass_netcall_settingtime, null);
			final TimePicker tp = (TimePicker) timePickerView.findViewById(R.id.time_picker);
			tp.setIs24HourView(true);
			// The field text must be an hour and a minute separated by a colon, as
			// TimePickerSaveListener writes it; any other text makes the split or parseInt throw.
			final String[] times = et.getText().toString().split(":");
			tp.setCurrentHour(Integer.parseInt(times[0]));
			tp.setCurrentMinute(Integer.parseInt(times[1]));
			timePickerDialog.addView(timePickerView);
			// The save listener receives the picker and the field that opened it, so the picked
			// time goes back into that same field.
			timePickerDialog.setButtonOnClickListener(R.id.btn_left, new TimePickerSaveListener(this, tp, et));
			timePickerDialog.setButtonOnClickListener(R.id.btn_middle, new TimePickerCancelListener(this));
			timePickerDialog.show();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Finds the night window that contains now, or the next one, from the stored start and end
	 * times. The map holds isInNightIntercept as "true" or "false", plus todayStart and todayEnd
	 * in epoch ms. Example: for 22:00 to 07:00 at 03:00, today's 22:00 is still ahead and
	 * yesterday's window ends at today's 07:00, so the result is true, with start at yesterday
	 * 22:00 and end at today 07:00.
	 */
	static HashMap<String, String> isInNightInterceptTime(Context context) {
		long currentTime = System.currentTimeMillis();
		final Date dateNow = new Date();
		final HarassRuleSettings pandoraFilterFactory = HarassRuleSettings.getInstance(context);
		String interceptionStartTime = pandoraFilterFactory.getNightStartTime();
		String interceptionEndTime = pandoraFilterFactory.getNightEndTime();
		String[] startTimeCell = interceptionStartTime.split(":");
		String[] endTimeCell = interceptionEndTime.split(":");
		int interceptionStartTimeHour = Integer.parseInt(startTimeCell[0]);
		int interceptionStartTimeMinute = Integer.parseInt(startTimeCell[1]);
		int interceptionEndTimeHour = Integer.parseInt(endTimeCell[0]);
		int interceptionEndTimeMinute = Integer.parseInt(endTimeCell[1]);

		// 拦截时长（毫秒），结束时间早于开始时间时跨越零点
		int interceptionTime = 0;
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		// Example: 22:00 to 07:00 takes the second branch, giving (7 - 22 + 24) * 60 + 0 - 0 = 540
		// minutes, which is 32,400,000 ms. Every branch stays below 86,400,000, so the value fits
		// in an int.
		if (interceptionStartTimeHour < interceptionEndTimeHour) {
			interceptionTime =
					((interceptionEndTimeHour - interceptionStartTimeHour) * 60
							+ interceptionEndTimeMinute - interceptionStartTimeMinute) * 60 * 1000;
		} else if (interceptionStartTimeHour > interceptionEndTimeHour) {
			interceptionTime =
					((interceptionEndTimeHour - interceptionStartTimeHour + 24) * 60
							+ interceptionEndTimeMinute - interceptionStartTimeMinute) * 60 * 1000;
		} else if (interceptionStartTimeHour == interceptionEndTimeHour) {
			// When the hour and the minute are both equal, no branch applies and the duration
			// stays 0.
			if (interceptionStartTimeMinute < interceptionEndTimeMinute) {
				interceptionTime = (interceptionEndTimeMinute - interceptionStartTimeMinute) * 60 * 1000;
			} else if (interceptionStartTimeMinute > interceptionEndTimeMinute) {
				// Example: 22:30 to 22:10 gives 86,400,000 - 20 * 60,000 = 85,200,000 ms, which is
				// 23 h 40 min.
				interceptionTime = (int) (24 * 60 * 60 * 1000l
						- (interceptionStartTimeMinute - interceptionEndTimeMinute) * 60 * 1000);
			}
		}
		String intervalText = "间隔时间：" + interceptionTime / 1000 / 60 / 60 + "小时，"
				+ interceptionTime / 1000 / 60 % 60 + "分钟";
		LogUtil.debug();

		long todayStart = 0;
		long todayEnd = 0;
		try {
			// The first eight characters are today's yyyyMMdd, joined with the start time without
			// its colon, so a 22:00 start parses as today at 2200. If parsing fails, both values
			// stay 0 and the checks below report false.
			String nowString = simpleDateFormat.format(dateNow);
			final String todayString = nowString.substring(0, 8);
			todayStart = simpleDateFormat.parse(todayString + interceptionStartTime.replace(":", "")).getTime();
			todayEnd = todayStart + interceptionTime;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		HashMap<String, String> timeMap = new HashMap<String, String>();
		timeMap.put("todayStart", todayStart + "");
		timeMap.put("todayEnd", todayEnd + "");
		if (currentTime < todayStart) {
			// 今天的时段尚未开始，判断是否仍处于昨天开始的时段内
			if (currentTime > todayEnd - 24 * 60 * 60 * 1000) {
				// Now is past yesterday's end and before today's start: outside the window, and
				// today's window is the next one, so the times are left unshifted.
				timeMap.put("isInNightIntercept", "false");
			} else {
				// Now is still inside yesterday's window, so the returned times are moved back one
				// day.
				timeMap.put("isInNightIntercept", "true");
				timeMap.put("todayStart", (todayStart - 24 * 60 * 60 * 1000) + "");
				timeMap.put("todayEnd", (todayEnd - 24 * 60 * 60 * 1000) + "");
			}
		} else if (currentTime < todayEnd) {
			timeMap.put("isInNightIntercept", "true");
		} else {
			// Now is past today's end: outside the window, and the returned times move on to
			// tomorrow's window.
			timeMap.put("isInNightIntercept", "false");
			timeMap.put("todayStart", (todayStart + 24 * 60 * 60 * 1000) + "");
			timeMap.put("todayEnd", (todayEnd + 24 * 60 * 60 * 1000) + "");
		}
		return timeMap;
	}

	/**
	 * Restarts night scheduling. Rules are set inactive, the AlarmScheduler alarms are cleared
	 * with cancelAll, and GuardService is started with registerAction. One second later,
	 * NightRuleTimerTask works out the window and sets the new alarms.
	 */
	public static void changeHarassRule(Context context) {
		// The night rules start out of force; the timer task below puts them in force inside the hours.
		HarassRuleSettings.getInstance(context).setRulesActive(false);
		AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(context);
		alarmScheduler.cancelAll();
		Intent gsIntent = new Intent(context, GuardService.class);
		gsIntent.setAction(NightInterceptReceiver.registerAction);
		context.startService(gsIntent);
		
		LogUtil.debug();
		// A new Timer is made for each call, and cancelling it in finally ends its thread after
		// the single run, even if the task throws.
		final Timer timer = new Timer();
		final TimerTask nightTask = new NightRuleTimerTask(context, alarmScheduler);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					nightTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 1000);
	}
	
	/** 
	 * 保存按钮的监听器
	 */
	private static class TimeSettingSaveListener implements OnClickListener{
		final HarassSettingActivity activity;
		public TimeSettingSaveListener(HarassSettingActivity harassSettingActivity) {
			activity = harassSettingActivity;
		}

		@Override
		public void onClick(View v) {
			// The field texts are stored as they are; the summary is then built from the getters,
			// so it shows what HarassRuleSettings reads back.
			activity.pandoraFilterFactory.prefs.put("night_intercept_start_time", activity.etStart.getText().toString());
			activity.pandoraFilterFactory.prefs.put("night_intercept_end_time", activity.etEnd.getText().toString());
			activity.interceptInNightTimeSetting.setSummary(String.format(activity.getString(R.string.intercept_in_night_default_time),
					activity.pandoraFilterFactory.getNightStartTime(), activity.pandoraFilterFactory.getNightEndTime()));
			// Clears the alarms and reschedules for the new window before closing the dialog.
			AlarmScheduler.getInstance(activity).cancelAll();
			changeHarassRule(activity);
			activity.timeSettingDialog.cancel();;
		}
	}
	
	/** 
	 * 取消按钮的监听器
	 */
	private static class TimeSettingCancelListener implements OnClickListener{
		final HarassSettingActivity activity;
		public TimeSettingCancelListener(HarassSettingActivity harassSettingActivity) {
			activity = harassSettingActivity;
		}

		@Override
		public void onClick(View v) {
			activity.timeSettingDialog.cancel();;
		}
	}
	
	/** 
	 * 【快捷方式的自定义时间选择】确认按钮的监听器
	 */
	private static class TimePickerSaveListener implements OnClickListener{
		final HarassSettingActivity activity;
		private final TimePicker timePicker;
		private final EditText etTime;
		public TimePickerSaveListener(HarassSettingActivity harassSettingActivity,TimePicker timePicker, EditText et) {
			activity = harassSettingActivity;
			this.timePicker = timePicker;
			etTime = et;
		}

		@Override
		public void onClick(View v) {
			// clearFocus makes the picker commit any value still being typed before it is read.
			timePicker.clearFocus();
			String hour = String.valueOf(timePicker.getCurrentHour());
			String minute = String.valueOf(timePicker.getCurrentMinute());
			// Pads single digits: 0 + hour concatenates with a String, so hour 7 becomes "07" and
			// 12 stays "12", giving for example "07:05".
			hour = (Integer.parseInt(hour) < 10) ? (0 + hour) : hour;
			minute = (Integer.parseInt(minute) < 10) ? (0 + minute) : minute;
			String formatTime = hour + ":" + minute;
			// A picked time equal to the other field's current text is refused with a toast, and
			// the picker stays open, so this dialog does not make start and end equal.
			switch (etTime.getId()) {
			case R.id.edit1_f:
				if (formatTime.equals(activity.etEnd.getText().toString())) {//edit1_f
					Toast.makeText(activity, activity.getString(R.string.time_equivalent), Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case R.id.edit1_s:
				String logText = "etStart.getText().toString()):" + activity.etStart.getText().toString() + "===" + formatTime;
				LogUtil.info();
				if (formatTime.equals(activity.etStart.getText().toString())) {//edit1_s
					Toast.makeText(activity, activity.getString(R.string.time_equivalent), Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			default:
				break;
			}
			// Only an accepted time reaches the field and closes the picker.
			etTime.setText(formatTime);
			activity.timePickerDialog.cancel();
		}
	}
	
	
	/** 
	 * 【快捷方式的自定义时间选择】取消按钮的监听
	 */
	private static class TimePickerCancelListener implements OnClickListener{
		final HarassSettingActivity activity;
		public TimePickerCancelListener(HarassSettingActivity harassSettingActivity) {
			activity = harassSettingActivity;
		}

		@Override
		public void onClick(View v) {
			activity.timePickerDialog.cancel();;
		}
	}
	
	

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_DOWN opens the picker, so one touch gesture opens one dialog; returning
		// false lets the EditText handle the touch as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.edit1_f:
				showMyDialog(TIME_PICKER_DIALOG, etStart);
				break;
			case R.id.edit1_s:
				showMyDialog(TIME_PICKER_DIALOG, etEnd);
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	
//短信提醒代码

/**点击保存个自动清理 的区间*/
private static class TimeOptionClickListener implements OnClickListener{
	final HarassSettingActivity activity;

	TimeOptionClickListener(HarassSettingActivity harassSettingActivity) {
		activity = harassSettingActivity;
	}

	@Override
	public void onClick(View view) {
		// Maps the tapped option to timeType; any other id keeps the current value but still moves
		// on to the next dialog.
		switch (view.getId()) {
		case R.id.keep_one_month:
			activity.timeType = 1;
			break;
		case R.id.keep_two_months:
			activity.timeType = 2;
			break;
		case R.id.keep_half_year:
			activity.timeType = 3;
			break;
		default:
			break;
		}
		// Closing the interval dialog and then opening the clean-type dialog chains the two
		// choices in order.
		activity.cleantimeDialog.dismiss();
		activity.showCleanTypeDialog();
	}
}


/**取消设置*/
final void doCancel() {
	// typeDialog is null until showCleanTypeDialog first runs, so a back press in the interval
	// dialog skips this step.
	if (typeDialog != null) {
		typeDialog.dismiss();
	}
	// Flips the reminder row back off, undoing the tick set when the row was clicked, then resets
	// timeType to 1 and cleanType to 10.
	intercept_sms_remind.toggleChecked();
	timeType = 1;
	cleanType = 10;
	Toast.makeText(this, R.string.intercept_sms_clean_cacel, Toast.LENGTH_LONG).show();
}
/**成功保存*/
final void doSucceed(CustomDialog dialog) {
	// Stores the on-flag and both choices in one synchronous commit, so they are written before
	// setNextAlarm runs.
	SharedPreferences.Editor editor = SmsSP.edit();
	editor.putBoolean(OPEN_CLENA_SMS, true);
	editor.putInt(CLEAN_TIME, timeType);
	editor.putInt(CLEAN_TYPE, cleanType);
	editor.commit();
	dialog.dismiss();
	smsTool.setNextAlarm();//设置下一次的清理时间
	Toast.makeText(this, R.string.intercept_sms_clean_succeed, Toast.LENGTH_LONG).show();
}
/**关闭提醒*/
private void doClose(){
	// Cancels the pending clean, clears the on-flag and the stored alarmTime, and resets
	// cleanType; timeType is left as it was.
	smsTool.cancelAlarm();//取消清理
	SharedPreferences.Editor editor = SmsSP.edit();
	editor.putBoolean(OPEN_CLENA_SMS, false);
	editor.putLong("alarmTime", 0); // 关闭时间提醒
	editor.commit();
	cleanType = 10;
}

/**显示一个时间间隔的对话框*/
private void showTimeDialog() {
	// The interval dialog has no buttons: tapping one of the three options both records it and
	// moves on, and back cancels the whole setup.
	cleantimeDialog = new CustomDialog(this,R.string.sms_remind_title);
	View contentView = View.inflate(this, R.layout.dialog_sms_remind_time, null);
	contentView.findViewById(R.id.keep_one_month).setOnClickListener(dialogListener);
	contentView.findViewById(R.id.keep_two_months).setOnClickListener(dialogListener);
	contentView.findViewById(R.id.keep_half_year).setOnClickListener(dialogListener);
	cleantimeDialog.addView(contentView);
	cleantimeDialog.setAllButtonGone();
	cleantimeDialog.setOnKeyListener(new SmsOnKeyDownListener(this, cleantimeDialog));
	cleantimeDialog.show();
}

public void showCleanTypeDialog() {
	// The radio group updates cleanType as the selection changes; btn_left and btn_middle get the
	// confirm and cancel listeners, and back cancels as in the interval dialog.
	typeDialog = new CustomDialog(this, R.string.sms_clean_type);
	View contentView = View.inflate(this, R.layout.dialog_sms_clean_type, null);
	((RadioGroup)contentView.findViewById(R.id.rg_clean_type))
			.setOnCheckedChangeListener(new CleanTypeCheckedListener(this));
	typeDialog.setButtonOnClickListener(R.id.btn_left, new CleanTypeConfirmListener(this));
	typeDialog.setButtonOnClickListener(R.id.btn_middle, new CleanTypeCancelListener(this));
	typeDialog.addView(contentView);
	typeDialog.setOnKeyListener(new SmsOnKeyDownListener(this, typeDialog));
	typeDialog.show();
}

/**
 * 点击返回键取消设置
 */
private class SmsOnKeyDownListener implements OnKeyListener {
	final HarassSettingActivity activity;
	private CustomDialog dialogFactory;

	public SmsOnKeyDownListener(HarassSettingActivity harassSettingActivity,
			CustomDialog cd) {
		activity = harassSettingActivity;
		dialogFactory = cd;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// On back, the listener closes its own dialog and then undoes the setup; returning false
		// leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogFactory.dismiss();
			activity.doCancel();
		}
		return false;
	}
}


	
}
