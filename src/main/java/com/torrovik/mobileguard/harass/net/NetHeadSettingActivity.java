/*
 * Shows and edits the network call-interception settings. onCreate copies stored values from
 * SettingsManager into a NetHeadSettingEntry and the preference rows, then posts a device query
 * whose reply goes to NetHeadSettingQueryHandler. Row clicks either change the entry directly or
 * open CommonDialog pickers for mode, time ranges and reply sound. Those pickers' listener classes
 * take this activity and reach its private state through the static accessors at the end of the
 * class. Pressing back uploads the entry through NetworkClient and then finishes the page.
 */
package com.torrovik.mobileguard.harass.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.NetHeadSettingEntry;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientInfoSender;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;
import unnamed.NetworkClient;
import unnamed.RequestParams;
import unnamed.SettingsManager;
import unnamed.StringEncoder;
import unnamed.NetHeadSettingHandler;
import unnamed.NetHeadTimeDialogKeyListener;
import unnamed.NetHeadSettingUploadHandler;
import unnamed.NetHeadReplySoundListener;
import unnamed.NetHeadSettingBackListener;
import unnamed.NetHeadSettingQueryHandler;
import unnamed.NetHeadContactSyncThread;
import unnamed.NetHeadModeClickListener;
import unnamed.NetHeadModeDialogKeyListener;
import unnamed.NetHeadTimeOkListener;
import unnamed.NetHeadTimeCancelListener;
import unnamed.NetHeadTimeTouchListener;

/** 拦截模式、拦截时段、夜间拦截、白名单与回复音的设置界面 **/
public class NetHeadSettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Built from this activity and handed out through getHandler to the helper classes that need
	 * it.
	 */
	private Handler handler = new NetHeadSettingHandler(this);
	/**
	 * New buffers are made each time the time dialog opens, so text from an earlier dialog does
	 * not carry over; reached through getTimeBuffer1 to getTimeBuffer3.
	 */
	private StringBuffer timeBuffer1, timeBuffer2, timeBuffer3;// 时间选择dialog使用
	/**
	 * Working copies of the three daytime ranges. Each is split on '-' when the time dialog opens,
	 * so each needs text on both sides of a '-', e.g. "08:00-12:00".
	 */
	private String headTime1, headTime2, headTime3;
	private CommonDialog dialog;
	private TitleBar titleBar;
	View.OnClickListener clickListener = new NetHeadSettingBackListener(this);
	private CheckBoxPreference interceptPreference, interceptTimePreference, nightInterceptPreference, nightTimePreference, nightWhitelistPreference, syncContactsPreference, modePreference,
			mode1Preference, mode2Preference, replySoundPreference;
	private LinearLayout timeLayout1, timeLayout2, timeLayout3;
	/**
	 * Set when a dialog opens and reset only through setModeDialogShown and setTimeDialogShown;
	 * until then, more clicks on the same row do nothing.
	 */
	private Boolean modeDialogShown = false, timeDialogShown = false;
	/**
	 * Not assigned anywhere in this class; it is set only through setWhiteHistoryDal.
	 */
	private WhiteHistoryDal whiteHistoryDal;
	/**
	 * The settings being edited: onClick writes into it, outside classes use it through getEntry
	 * and setEntry, and backFinish uploads it.
	 */
	private NetHeadSettingEntry entry;
	private SettingsManager settings;// 网络Sp对象
	private EditText startEdit1, endEdit1, startEdit2, endEdit2, startEdit3, endEdit3;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entry = new NetHeadSettingEntry();
		settings = SettingsManager.getInstance(this);
		// The stored result flag decides, in getValue and showDialogModeFactory, whether a mode is
		// shown as active or the service text is shown instead.
		if (settings.getNetHeadResult()) {
			entry.result = true;
		} else {
			entry.result = false;
		}
		setContentView(R.layout.activity_harass_netcall_setting);

		// initView must run before getValue, because getValue writes into the views that initView
		// binds.
		initView();
		getValue();// 从SP中取值
		getValueFromNet();// 网络重新取值
	}

	// 返回健退出本页面,直接进入上一层页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press uploads and finishes; repeats from a held key are skipped, and
		// every key event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backFinish();// 保存数据
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 初始化控件
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.tb);
		nightInterceptPreference = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_night);
		interceptPreference = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept);
		interceptTimePreference = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_time);
		nightTimePreference = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_night_time);
		nightWhitelistPreference = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_night_whitelist);
		syncContactsPreference = (CheckBoxPreference) findViewById(R.id.harass_synchronous_contacts);
		replySoundPreference = (CheckBoxPreference) findViewById(R.id.harass_phone_intercept_reply_sound);
		nightInterceptPreference.setOnClickListener(this);
		interceptPreference.setOnClickListener(this);
		interceptTimePreference.setOnClickListener(this);
		nightTimePreference.setOnClickListener(this);
		nightWhitelistPreference.setOnClickListener(this);
		replySoundPreference.setOnClickListener(this);
		syncContactsPreference.setOnClickListener(this);
		replySoundPreference.setOnClickListener(this);
		titleBar.setListeners(null, clickListener);
	}

	// 从sp中取值并给参数赋值
	private void getValue() {
		// The list is built in the fixed order 1, 2, 3. NetHeadThirdActivity.saveEntry reads
		// indexes 0 to 2, so it must keep three items.
		List<String> list = new ArrayList<String>();
		headTime1 = settings.getHeadTime1();
		headTime2 = settings.getHeadTime2();
		headTime3 = settings.getHeadTime3();
		list.add(headTime1);
		list.add(headTime2);
		list.add(headTime3);
		entry.time = list;
		// At first this shows all three ranges, e.g. "08:00-12:00,13:00-18:00,19:00-22:00"; the
		// mode switch below may replace it.
		interceptTimePreference.setSummary(settings.getHeadTime1() + "," + settings.getHeadTime2() + "," + settings.getHeadTime3());
		entry.mode = settings.getMode();
		entry.night_status = settings.getNightStatus();
		entry.night_time = settings.getNightTime();
		entry.white_status = settings.getWhiteStatus();
		entry.upDate = settings.getUpContact();
		entry.song = settings.getSoundType();
		// Mode 0 shows all three ranges and mode 1 only the first. Any other mode leaves both
		// summaries as set above. When result is false, the time summary keeps all three ranges
		// and the intercept row shows the service text.
		if (entry.result) {
			switch (settings.getMode()) {
			case 0:
				interceptPreference.setSummary(getString(R.string.net_summary_carry));
				interceptTimePreference.setSummary(headTime1 + "," + headTime2 + "," + headTime3);
				break;
			case 1:
				interceptPreference.setSummary(getString(R.string.net_summary_carry_two));
				interceptTimePreference.setSummary(headTime1);
				break;
			default:
				break;
			}
		} else {
			interceptPreference.setSummary(getString(R.string.net_head_severce));
		}
		nightTimePreference.setSummary(entry.night_time);
		nightWhitelistPreference.setChecked(settings.getWhiteStatus().booleanValue());
		nightInterceptPreference.setChecked(settings.getNightStatus().booleanValue());
		// entry.song indexes the reply_sound_array resource directly, so the stored sound type
		// must lie inside that array.
		replySoundPreference.setSummary(getResources().getStringArray(R.array.reply_sound_array)[entry.song]);
	}

	// 从网络取值并判断状态
	private void getValueFromNet() {
		// Sends IMEI, IMSI and a fixed UUID as JSON, encoded by StringEncoder into the single
		// jsonStringAndroid form field. The reply goes to NetHeadSettingQueryHandler, and only a
		// JSONException from building the object is caught here.
		try {
			NetworkClient netClient = NetworkClient.getInstance();
			NetHeadSettingQueryHandler resultHandler = new NetHeadSettingQueryHandler(this);
			JSONObject object = new JSONObject();
			object.put("IMEI", DeviceUtil.getImei(this));
			object.put("IMSI", DeviceUtil.getImsi(this));
			object.put("UUID", 118);
			object.toString();
			ClientInfoSender.getInstance(this);
			String encoded = StringEncoder.encode(object.toString(), "utf-8");
			RequestParams params = new RequestParams();
			params.put("jsonStringAndroid", encoded);
			netClient.httpClient.post("http://api.example:10453/CallManager2.0/Cloud/getAndroidResult", params, resultHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 对onclick事件的具体实现
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.harass_cloud_setting_intercept: // 模式选择，二选一
			showDialogModeFactory();
			break;
		case R.id.harass_cloud_setting_intercept_time:// 单日时间选择框
			// Mode 0 opens the dialog with three ranges and mode 1 with one; any other mode opens
			// nothing.
			switch (entry.mode) {
			case 0:
				showTimeDialog(0);
				break;
			case 1:
				showTimeDialog(1);
				break;
			default:
				break;
			}
			break;
		case R.id.harass_cloud_setting_intercept_night: // 夜晚选择框
			// Turning night interception off also unchecks the night whitelist and clears
			// white_status. The whitelist case below refuses to toggle while night_status is
			// false, so white_status stays false whenever night_status is false.
			nightInterceptPreference.toggleChecked();
			entry.night_status = nightInterceptPreference.isChecked();
			if (!entry.night_status) {
				nightWhitelistPreference.setChecked(false);
				entry.white_status = false;
			}
			break;
		case R.id.harass_cloud_setting_intercept_night_time: // 夜晚时间选择
			showTimeDialog(2);
			break;
		case R.id.harass_cloud_setting_intercept_night_whitelist: // 夜晚白名单选择
			if (entry.night_status) {
				nightWhitelistPreference.toggleChecked();
				entry.white_status = nightWhitelistPreference.isChecked();
			}
			break;
		case R.id.harass_phone_intercept_reply_sound: // 系统音选择
			// Without a SIM card only a toast appears, and the sound setting stays as it was.
			if (!DeviceUtil.hasSimCard(NetHeadSettingActivity.this)) {
				Toast.makeText(NetHeadSettingActivity.this, R.string.sim_no, Toast.LENGTH_LONG).show();
			} else {
				dialog = new CommonDialog(this);
				dialog.setAllButtonGone();
				dialog.setTitle(R.string.harass_phone_intercept_reply_sound);
				dialog.setSingleChoiceItems(getResources().getStringArray(R.array.reply_sound_array), settings.getSoundType(), new NetHeadReplySoundListener(this));
				dialog.show();
			}
			break;
		case R.id.harass_synchronous_contacts:// 同步联系人
			Toast.makeText(NetHeadSettingActivity.this, "正在将联系人同步到白名单", Toast.LENGTH_LONG).show();
			// The toast shows before the thread starts, and the sync runs on that thread rather
			// than in this click handler.
			new NetHeadContactSyncThread(this).start();
			break;

		default:
			break;
		}
	}

	/** 模式选择dialog的弹出 */
	private void showDialogModeFactory() {
		// The dialog views are inflated again on each opening, and the mode fields are replaced
		// with the new rows.
		if (!modeDialogShown) {
			modeDialogShown = true;
			dialog = new CommonDialog(this);
			View view = View.inflate(this, R.layout.activity_harass_netcall_setting_mode_dialong, null);
			dialog.setTitle(getString(R.string.cmcc_warm));
			mode1Preference = (CheckBoxPreference) view.findViewById(R.id.harass_cloud_setting_setMode1);
			mode2Preference = (CheckBoxPreference) view.findViewById(R.id.harass_cloud_setting_setMode2);
			modePreference = (CheckBoxPreference) view.findViewById(R.id.harass_cloud_setting_setMode);
			dialog.addView(view);
			dialog.setAllButtonGone();
			// With result true, the master row is checked, and for mode 0 or 1 the matching mode
			// row is checked while the other is cleared. With result false, all three rows start
			// unchecked.
			if (entry.result) {
				switch (entry.mode) {
				case 0:
					mode1Preference.setChecked(true);
					mode2Preference.setChecked(false);
					break;
				case 1:
					mode2Preference.setChecked(true);
					mode1Preference.setChecked(false);
					break;
				default:
					break;
				}
				modePreference.setChecked(true);
			} else {
				modePreference.setChecked(false);
				mode1Preference.setChecked(false);
				mode2Preference.setChecked(false);
			}
			// One listener object is shared by all three rows.
			NetHeadModeClickListener modeClickListener = new NetHeadModeClickListener(this);

			dialog.setOnKeyListener(new NetHeadModeDialogKeyListener(this));// 监听按键事件
			mode1Preference.setOnClickListener(modeClickListener);
			mode2Preference.setOnClickListener(modeClickListener);
			modePreference.setOnClickListener(modeClickListener);
			dialog.show();
		}
	}

	// 回复音选择框
	private void showSoundDialog() {
		if (!DeviceUtil.hasSimCard(this)) {
			Toast.makeText(this, R.string.sim_no, Toast.LENGTH_LONG).show();
		} else {
			dialog = new CommonDialog(this);
			dialog.setAllButtonGone();
			dialog.setTitle(R.string.harass_phone_intercept_reply_sound);
			dialog.setSingleChoiceItems(getResources().getStringArray(R.array.reply_sound_array), settings.getSoundType(), new NetHeadReplySoundListener(this));
			dialog.show();
		}
	}

	/** 时间选择dialog的弹出 */
	private void showTimeDialog(int times) {
		if (!timeDialogShown) {
			timeDialogShown = true;
			timeBuffer1 = new StringBuffer();
			timeBuffer2 = new StringBuffer();
			timeBuffer3 = new StringBuffer();
			dialog = new CommonDialog(this);
			View view = View.inflate(this, R.layout.activity_harass_netcall_setting_dialog, null);
			dialog.setTitle(getString(R.string.cmcc_warm));
			startEdit1 = (EditText) view.findViewById(R.id.edit1_f);
			endEdit1 = (EditText) view.findViewById(R.id.edit1_s);
			startEdit2 = (EditText) view.findViewById(R.id.edit2_f);
			endEdit2 = (EditText) view.findViewById(R.id.edit2_s);
			startEdit3 = (EditText) view.findViewById(R.id.edit3_f);
			endEdit3 = (EditText) view.findViewById(R.id.edit3_s);
			timeLayout1 = (LinearLayout) view.findViewById(R.id.time1);
			timeLayout2 = (LinearLayout) view.findViewById(R.id.time2);
			timeLayout3 = (LinearLayout) view.findViewById(R.id.time3);
			dialog.addView(view);

			// times picks the rows: 0 shows all three, while 1 (single daytime range) and 2 (night
			// range) hide rows 2 and 3.
			switch (times) {
			case 0:
				timeLayout1.setVisibility(View.VISIBLE);
				timeLayout2.setVisibility(View.VISIBLE);
				timeLayout3.setVisibility(View.VISIBLE);
				break;
			case 1:
				timeLayout2.setVisibility(View.GONE);
				timeLayout3.setVisibility(View.GONE);
				break;
			case 2:
				timeLayout2.setVisibility(View.GONE);
				timeLayout3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// All four strings are split whatever times is, so headTime1 to headTime3 and
			// night_time each need a '-' with text after it, or the [1] index throws. E.g. with
			// times 2, "22:00-07:00" puts 22:00 in startEdit1 and 07:00 in endEdit1.
			String[] time1 = headTime1.split("-");
			String[] time2 = headTime2.split("-");
			String[] time3 = headTime3.split("-");
			String[] night_time = entry.night_time.split("-");
			// The night range reuses the first row; rows 2 and 3 are still filled with daytime
			// values even while hidden.
			if (times == 2) {
				startEdit1.setText(night_time[0]);
				endEdit1.setText(night_time[1]);
			} else {
				startEdit1.setText(time1[0]);
				endEdit1.setText(time1[1]);
			}
			startEdit2.setText(time2[0]);
			endEdit2.setText(time2[1]);
			startEdit3.setText(time3[0]);
			endEdit3.setText(time3[1]);
			// The OK listener gets times, so the same dialog can confirm either daytime ranges or
			// the night range.
			dialog.setButtonOnClickListener(R.id.btn_left, new NetHeadTimeOkListener(this, times));// 设置左边按钮事件
			dialog.setButtonOnClickListener(R.id.btn_middle, new NetHeadTimeCancelListener(this));
			// One touch listener is shared by all six fields.
			NetHeadTimeTouchListener touchListener = new NetHeadTimeTouchListener(this);// 监听时间选择框的点击事件
			dialog.setOnKeyListener(new NetHeadTimeDialogKeyListener(this));// 监听按键事件
			startEdit1.setOnTouchListener(touchListener);
			endEdit1.setOnTouchListener(touchListener);
			startEdit2.setOnTouchListener(touchListener);
			endEdit2.setOnTouchListener(touchListener);
			startEdit3.setOnTouchListener(touchListener);
			endEdit3.setOnTouchListener(touchListener);
			dialog.show();
		}
	}

	/**
	 * "HH:mm"装换成小时、分钟
	 * 
	 * @param hadTime 要处理的时间
	 * @return int[] 0小时 1分钟
	 * */
	public static int[] parseHourMinute(String hadTime) {
		// Reads up to two ':'-separated parts: "07:30" gives {7, 30}, and "7" gives {7, 0} because
		// the unused slot keeps Java's default 0. The input must hold at most one ':' and only
		// numbers, or parsing throws.
		int[] times = new int[2];
		String[] time = hadTime.split(":");
		for (int i = 0; i < time.length; i++) {
			times[i] = Integer.parseInt(time[i]);
		}
		return times;
	}

	/** 返回健跳转返回数据更新 */
	private void backFinish() {
		// Uploads the current entry with a NetHeadSettingUploadHandler for the reply. A
		// JSONException is only printed, and onKeyDown still finishes the page afterwards.
		try {
			NetworkClient.getInstance().uploadNetHeadSetting(entry, NetHeadSettingActivity.this, new NetHeadSettingUploadHandler(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The static accessors below give the listener and handler classes read and write access to
	 * this activity's private fields. Each reads or writes one field, except triggerBackFinish.
	 */
	public static CheckBoxPreference getReplySoundPreference(NetHeadSettingActivity activity) {
		return activity.replySoundPreference;
	}
	public static NetHeadSettingEntry getEntry(NetHeadSettingActivity activity) {
		return activity.entry;
	}
	public static WhiteHistoryDal getWhiteHistoryDal(NetHeadSettingActivity activity) {
		return activity.whiteHistoryDal;
	}
	public static void setWhiteHistoryDal(NetHeadSettingActivity activity, WhiteHistoryDal whiteHistoryDal) {
		activity.whiteHistoryDal = whiteHistoryDal;
	}
	public static Handler getHandler(NetHeadSettingActivity activity) {
		return activity.handler;
	}
	public static CommonDialog getDialog(NetHeadSettingActivity activity) {
		return activity.dialog;
	}
	public static StringBuffer getTimeBuffer1(NetHeadSettingActivity activity) {
		return activity.timeBuffer1;
	}
	public static StringBuffer getTimeBuffer2(NetHeadSettingActivity activity) {
		return activity.timeBuffer2;
	}
	public static StringBuffer getTimeBuffer3(NetHeadSettingActivity activity) {
		return activity.timeBuffer3;
	}
	public static EditText getStartEdit1(NetHeadSettingActivity activity) {
		return activity.startEdit1;
	}
	public static EditText getEndEdit1(NetHeadSettingActivity activity) {
		return activity.endEdit1;
	}
	public static EditText getStartEdit2(NetHeadSettingActivity activity) {
		return activity.startEdit2;
	}
	public static EditText getEndEdit2(NetHeadSettingActivity activity) {
		return activity.endEdit2;
	}
	public static EditText getStartEdit3(NetHeadSettingActivity activity) {
		return activity.startEdit3;
	}
	public static EditText getEndEdit3(NetHeadSettingActivity activity) {
		return activity.endEdit3;
	}
	public static CheckBoxPreference getModePreference(NetHeadSettingActivity activity) {
		return activity.modePreference;
	}
	public static CheckBoxPreference getInterceptPreference(NetHeadSettingActivity activity) {
		return activity.interceptPreference;
	}
	public static CheckBoxPreference getInterceptTimePreference(NetHeadSettingActivity activity) {
		return activity.interceptTimePreference;
	}
	public static CheckBoxPreference getMode1Preference(NetHeadSettingActivity activity) {
		return activity.mode1Preference;
	}
	public static CheckBoxPreference getMode2Preference(NetHeadSettingActivity activity) {
		return activity.mode2Preference;
	}
	public static CheckBoxPreference getNightInterceptPreference(NetHeadSettingActivity activity) {
		return activity.nightInterceptPreference;
	}
	public static CheckBoxPreference getNightWhitelistPreference(NetHeadSettingActivity activity) {
		return activity.nightWhitelistPreference;
	}
	public static CheckBoxPreference getNightTimePreference(NetHeadSettingActivity activity) {
		return activity.nightTimePreference;
	}
	public static void setModeDialogShown(NetHeadSettingActivity activity, Boolean modeDialogShown) {
		activity.modeDialogShown = modeDialogShown;
	}
	public static void setTimeDialogShown(NetHeadSettingActivity activity, Boolean timeDialogShown) {
		activity.timeDialogShown = timeDialogShown;
	}
	public static String getHeadTime1(NetHeadSettingActivity activity) {
		return activity.headTime1;
	}
	public static void setHeadTime1(NetHeadSettingActivity activity, String headTime1) {
		activity.headTime1 = headTime1;
	}
	public static String getHeadTime2(NetHeadSettingActivity activity) {
		return activity.headTime2;
	}
	public static void setHeadTime2(NetHeadSettingActivity activity, String headTime2) {
		activity.headTime2 = headTime2;
	}
	public static String getHeadTime3(NetHeadSettingActivity activity) {
		return activity.headTime3;
	}
	public static SettingsManager getSettings(NetHeadSettingActivity activity) {
		return activity.settings;
	}
	public static void setHeadTime3(NetHeadSettingActivity activity, String headTime3) {
		activity.headTime3 = headTime3;
	}
	/**
	 * Lets an outside listener run the same upload as the back key, without finishing the page.
	 */
	public static void triggerBackFinish(NetHeadSettingActivity activity) {
		activity.backFinish();
	}
	/**
	 * Replacing the entry changes the object that onClick and backFinish use from then on.
	 */
	public static void setEntry(NetHeadSettingActivity activity, NetHeadSettingEntry entry) {
		activity.entry = entry;
	}

}
