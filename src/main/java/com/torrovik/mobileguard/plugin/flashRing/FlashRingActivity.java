/*
 * A settings screen for an incoming-call flash feature. It keeps its settings in the "flashLed"
 * preferences: an on/off switch, a flash frequency, a flash count, a low-battery cutoff, a daily
 * start/end window and seven per-day flags. onCreate loads these values into fields and views.
 * Click, seek-bar, dialog and time-picker listeners then write each change back with commit().
 * Flash previews are stopped or started through intents to FlashIntentService, and the switch
 * registers or unregisters with TrafficService. The "update_flash_all_icon" broadcast keeps the
 * checkbox in step with the stored flag. PowerStateReceiver turns battery broadcasts into a
 * percentage and a stored "low" flag.
 */
package com.torrovik.mobileguard.plugin.flashRing;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;
import com.torrovik.mobileguard.plugin.flashRing.service.FlashIntentService;

import java.util.HashMap;

import unnamed.DisplayUtils;
import unnamed.FlashRingAdapter;
import unnamed.FlashTimeSeekBarListener;
import unnamed.PowerSeekBarListener;

public class FlashRingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Battery percentage below which flashing is treated as low power; it defaults to 30 and is
	 * stored under "powerSet".
	 */
	private int powerSet;
	private TextView lowPowerView;
	private SeekBar lowPowerSeekBar;
	private LinearLayout timeLayout0, timeLayout1, timeLayout2, timeLayout3,
			timeLayout4, timeLayout5, timeLayout6;
	private View dayFlag0, dayFlag1, dayFlag2, dayFlag3, dayFlag4, dayFlag5,
			dayFlag6;
	private SeekBar flashSeekBar;
	/**
	 * Static, so it is shared by every instance in the process; only PowerStateReceiver writes it
	 * here.
	 */
	public static boolean lowPower = false;
	SettingCheckBox flashCheckBox;
	View speedView;
	private TextView speedResultView;
	private SharedPreferences prefs;
	private boolean flashEnabled = false;
	/**
	 * Holds one of the values in frequencies; the default of 3000 is the table's last entry.
	 */
	int flashFrequency = 3000;
	/**
	 * Flash count, shown with a "次" suffix; it is used as flashSeekBar progress, whose range is
	 * 0..29.
	 */
	public int flashTime;
	/**
	 * Keys are day indexes 0..6, each tied to dayFlagN and to the preference key
	 * String.valueOf(i). It is filled in onCreate, and get() on a key that is missing would unbox
	 * null and throw.
	 */
	private HashMap<Integer, Boolean> dayEnabled = new HashMap<Integer, Boolean>();
	/**
	 * Battery percentage last computed by PowerStateReceiver.
	 */
	public static int batteryLevel;

	/**
	 * Static accessors that take the instance, so code outside the class can read and write the
	 * private threshold; the setter returns the value it stored.
	 */
	public static int getPowerSet(FlashRingActivity flashRingActivity) {
		return flashRingActivity.powerSet;
	}
	public static int setPowerSet(FlashRingActivity flashRingActivity, int powerSet) {
		flashRingActivity.powerSet = powerSet;
		return powerSet;
	}
	/**
	 * Only hides flags for disabled days and never makes one visible, so enabled days keep
	 * whatever visibility their views already have. dayEnabled must hold all seven keys first.
	 */
	private void updateDayFlags() {
		for (int i = 0; i < 7; i++) {
			if (!dayEnabled.get(i)) {
				switch (i) {
				case 0:
					dayFlag0.setVisibility(View.INVISIBLE);
					break;
				case 1:
					dayFlag1.setVisibility(View.INVISIBLE);
					break;
				case 2:
					dayFlag2.setVisibility(View.INVISIBLE);
					break;
				case 3:
					dayFlag3.setVisibility(View.INVISIBLE);
					break;
				case 4:
					dayFlag4.setVisibility(View.INVISIBLE);
					break;
				case 5:
					dayFlag5.setVisibility(View.INVISIBLE);
					break;
				case 6:
					dayFlag6.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}
	// True if the given time is not later than the configured end time
	static boolean isNotAfterEnd(FlashRingActivity flashRingActivity, int hour, int minute) {
		// Encodes a time as HHMM so it can be compared as one integer, e.g. 9:05 becomes 905 and
		// 23:59 becomes 2359. This works because minutes stay below 100.
		return hour * 100 + minute <= flashRingActivity.endHour * 100 + flashRingActivity.endMinute;
	}
	public static TextView getLowPowerView(FlashRingActivity flashRingActivity) {
		return flashRingActivity.lowPowerView;
	}
	public static SharedPreferences getPrefs(FlashRingActivity flashRingActivity) {
		return flashRingActivity.prefs;
	}
	public static boolean isFlashEnabled(FlashRingActivity flashRingActivity) {
		return flashRingActivity.flashEnabled;
	}
	public static TextView getSpeedResultView(FlashRingActivity flashRingActivity) {
		return flashRingActivity.speedResultView;
	}
	static void stopFlash(FlashRingActivity flashRingActivity) {
		flashRingActivity.startService(new Intent(flashRingActivity,
				FlashIntentService.class).setAction("flash_stop"));
	}

	/**
	 * Text in formatTime form, such as "07 : 05", which showTimePicker parses back into hour and
	 * minute.
	 */
	String startTime;

	String endTime;

	/**
	 * Kept in a field so TimeSetListener can dismiss it once a time is set.
	 */
	TimePickerDialog timePickerDialog;

	TextView speedText;

	/**
	 * In-memory copies of the window; TimeSetListener checks new picks against them before saving.
	 */
	int startHour, startMinute, endHour, endMinute;

	TextView startTimeView, endTimeView;

	@Override
	public void onClick(View v) {
		int viewType = 0;
		// 10 means there is no day flag to save
		int doSave = 10;
		int id = v.getId();
		switch (id) {
		// Saves the flag and the current frequency together, then broadcasts the new state, which
		// this screen's FlashIconReceiver also receives. It finally tells TrafficService to
		// register or unregister, depending on the new state.
		case R.id.cbp_ringflash:
			flashCheckBox.toggle();
			flashEnabled = flashCheckBox.getChecked();
			Editor editor = prefs.edit();
			editor.putBoolean("isCommingFlash", flashEnabled);
			editor.putInt("flashFrequency", flashFrequency);
			editor.commit();
			Intent updateIconIntent = new Intent("update_flash_all_icon");
			updateIconIntent.putExtra("isCommingFlash", flashEnabled);
			sendBroadcast(updateIconIntent);
			Intent intent = new Intent(this,TrafficService.class);
			if (flashEnabled) {
				intent.setAction("regist_action");
			} else {
				intent.setAction("unregist_action");
			}
			startService(intent);
			break;
		// Builds a list dialog 300dp tall. Picking an item changes the frequency, while the middle
		// button and the back key only stop the flash.
		case R.id.select_flash_speed:
			DialogFactory dialog = new DialogFactory(this,
					R.string.flash_speed);
			dialog.setAllButtonGone();
			ListView listView = dialog.getOnlyListView();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DisplayUtils.dpToPx(300.0F));
			listView.setLayoutParams(params);
			listView.setAdapter(new FlashRingAdapter(this, this));
			listView.setOnItemClickListener(new SpeedItemClickListener(this, dialog));
			dialog.setButtonVisibility(R.id.btn_middle, true);
			dialog.setButtonOnClickListener(R.id.btn_middle,
					new SpeedStopClickListener(this, dialog));

			dialog.setOnKeyListener(new SpeedDialogKeyListener(this));

			dialog.show();
			break;
		case R.id.flash_tv_work_start:
			showTimePicker(startTime, 0);
			break;
		case R.id.flash_tv_work_end:
			showTimePicker(endTime, 1);
			break;
		// Each day case flips its flag. viewType becomes 1 when the day turns on. Example: day 0
		// stored as true gives viewType 0, so the map holds false, the flag is hidden and key "0"
		// is saved as false.
		case R.id.flash_tv_time_0:
			viewType = dayEnabled.get(0) ? 0 : 1;
			dayEnabled.put(0, viewType != 0 ? true : false);
			dayFlag0.setVisibility(viewType != 0 ? View.VISIBLE
					: View.INVISIBLE);
			doSave = 0;
			break;
		case R.id.flash_tv_time_1:
			viewType = dayEnabled.get(1) ? 0 : 1;
			dayEnabled.put(1, viewType != 0 ? true : false);
			dayFlag1.setVisibility(viewType != 0 ? View.VISIBLE
					: View.INVISIBLE);
			doSave = 1;
			break;
		case R.id.flash_tv_time_2:
			viewType = dayEnabled.get(2) ? 0 : 1;
			dayEnabled.put(2, viewType != 0 ? true : false);
			dayFlag2.setVisibility(viewType != 0 ? View.VISIBLE
					: View.INVISIBLE);
			doSave = 2;
			break;
		case R.id.flash_tv_time_3:
			viewType = dayEnabled.get(3) ? 0 : 1;
			dayEnabled.put(3, viewType != 0 ? true : false);
			dayFlag3.setVisibility(viewType != 0 ? View.VISIBLE
					: View.INVISIBLE);
			doSave = 3;
			break;
		case R.id.flash_tv_time_4:
			viewType = dayEnabled.get(4) ? 0 : 1;
			dayEnabled.put(4, viewType != 0 ? true : false);
			dayFlag4.setVisibility(viewType != 0 ? View.VISIBLE
					: View.INVISIBLE);
			doSave = 4;

			break;
		case R.id.flash_tv_time_5:
			viewType = dayEnabled.get(5) ? 0 : 1;
			dayEnabled.put(5, viewType != 0 ? true : false);
			dayFlag5.setVisibility(viewType != 0 ? View.VISIBLE
					: View.INVISIBLE);
			doSave = 5;
			break;
		case R.id.flash_tv_time_6:
			viewType = dayEnabled.get(6) ? 0 : 1;
			dayEnabled.put(6, viewType != 0 ? true : false);
			dayFlag6.setVisibility(viewType != 0 ? View.VISIBLE
					: View.INVISIBLE);
			doSave = 6;
			break;
		default:
			break;
		}
		// One save after the switch covers all seven day cases. Its key "0".."6" matches the one
		// onCreate reads.
		if (doSave != 10) {
			Editor editor = prefs.edit();
			editor.putBoolean(String.valueOf(doSave), viewType != 0);
			editor.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashring);
		prefs = getSharedPreferences("flashLed", Context.MODE_PRIVATE);
		// Picked by list position together with frequencies, so both must line up entry for entry.
		speedNames = getResources().getStringArray(R.array.falsh_fre);
		flashEnabled = prefs.getBoolean("isCommingFlash", false);
		flashFrequency = prefs.getInt("flashFrequency", 3000);
		flashTime = prefs.getInt("flashTime", 20);
		powerSet = prefs.getInt("powerSet", 30);
		startHour = prefs.getInt("startHour", 0);
		startMinute = prefs.getInt("startminute", 0);
		startTime = formatTime(startHour, startMinute);
		endHour = prefs.getInt("endHour", 23);
		endMinute = prefs.getInt("endminute", 59);
		endTime = formatTime(endHour, endMinute);
		// A day with no stored value counts as enabled.
		for (int i = 0; i < 7; i++) {
			dayEnabled.put(i, prefs.getBoolean(String.valueOf(i), true));
		}

		startTimeView = (TextView) findViewById(R.id.flash_tv_work_start);
		startTimeView.setText(startTime);
		endTimeView = (TextView) findViewById(R.id.flash_tv_work_end);
		endTimeView.setText(endTime);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		lowPowerView = (TextView) findViewById(R.id.low_power_tv_content);
		// The string resource holds a format placeholder, filled with the threshold and a percent
		// sign, e.g. "30%".
		String m = String.format(
				getResources().getString(R.string.low_power_close_flashRing), powerSet+"%"
				);
		lowPowerView.setText(m);
		flashCheckBox = (SettingCheckBox) findViewById(R.id.cbp_ringflash);
		TitleBar titleBar = (TitleBar) findViewById(R.id.main_title);
		speedView = findViewById(R.id.select_flash_speed);
		speedResultView = (TextView) findViewById(R.id.select_flash_speed_rsult);
		speedResultView.setText(flashTime+"次");
		speedText = (TextView) findViewById(R.id.select_flash_speed_tv);
		String speed = prefs.getString("speed", "激动");
		speedText.setText(speed);
		flashSeekBar = (SeekBar) findViewById(R.id.flashring_setting_seekbar);
		flashSeekBar.setMax(29);
		flashSeekBar.setProgress(flashTime);
		// The listener is attached after setProgress, so loading the stored count does not trigger
		// it.
		flashSeekBar.setOnSeekBarChangeListener(new FlashTimeSeekBarListener(this, (byte) 0));
		lowPowerSeekBar = (SeekBar) findViewById(R.id.low_power_seekbar);
		lowPowerSeekBar.setOnSeekBarChangeListener(new PowerSeekBarListener(this, (byte) 0));
		// Here the listener is attached before setProgress, so the listener may be called while
		// the stored threshold is being loaded.
		lowPowerSeekBar.setProgress(powerSet);
		timeLayout0 = (LinearLayout) findViewById(R.id.flash_tv_time_0);
		timeLayout1 = (LinearLayout) findViewById(R.id.flash_tv_time_1);
		timeLayout2 = (LinearLayout) findViewById(R.id.flash_tv_time_2);
		timeLayout3 = (LinearLayout) findViewById(R.id.flash_tv_time_3);
		timeLayout4 = (LinearLayout) findViewById(R.id.flash_tv_time_4);
		timeLayout5 = (LinearLayout) findViewById(R.id.flash_tv_time_5);
		timeLayout6 = (LinearLayout) findViewById(R.id.flash_tv_time_6);
		dayFlag0 = findViewById(R.id.flash_ring_day_flag_0);
		dayFlag1 = findViewById(R.id.flash_ring_day_flag_1);
		dayFlag2 = findViewById(R.id.flash_ring_day_flag_2);
		dayFlag3 = findViewById(R.id.flash_ring_day_flag_3);
		dayFlag4 = findViewById(R.id.flash_ring_day_flag_4);
		dayFlag5 = findViewById(R.id.flash_ring_day_flag_5);
		dayFlag6 = findViewById(R.id.flash_ring_day_flag_6);
		// Must run after dayEnabled is filled and the dayFlag views are found.
		updateDayFlags();
		speedView.setOnClickListener(this);
		speedResultView.setOnClickListener(this);

		flashCheckBox.setOnClickListener(this);
		timeLayout0.setOnClickListener(this);
		timeLayout1.setOnClickListener(this);
		timeLayout2.setOnClickListener(this);
		timeLayout3.setOnClickListener(this);
		timeLayout4.setOnClickListener(this);
		timeLayout5.setOnClickListener(this);
		timeLayout6.setOnClickListener(this);

		titleBar.setOnTitleClickListener(new TitleBarListener(this));
		IntentFilter intentFilter = new IntentFilter("update_flash_all_icon");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(iconReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(iconReceiver);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored flag, so the checkbox shows any change saved while the screen was in
		// the background.
		flashCheckBox.setChecked(prefs.getBoolean("isCommingFlash", false));

	}
	public String[] speedNames;

	/**
	 * Twelve entries, indexed by the speed list position and by the tag of startFlashService.
	 */
	int[] frequencies = new int[] { 50, 100, 150, 250, 350, 550, 950, 2000,
			2250, 2500, 2700, 3000 };
	BroadcastReceiver iconReceiver = new FlashIconReceiver(this);

	/**
	 * Pads each part to two digits and joins them with " : ", e.g. (7, 5) gives "07 : 05".
	 */
	public static String formatTime(int hour, int minute) {
		String hourStr = hour < 10 ? "0" + hour : hour + "";

		String minuteStr = minute < 10 ? "0" + minute : minute + "";
		return hourStr + " : " + minuteStr;

	}
	/**
	 * tag must be a valid index into frequencies. The chosen value is sent with "pre" set to true
	 * under the given action.
	 */
	public static void startFlashService(FlashRingActivity flashRingActivity, int tag, String action) {
		Intent intent = new Intent(flashRingActivity, FlashIntentService.class).setAction(action);
		intent.putExtra("flash_frequency", flashRingActivity.frequencies[tag]);
		intent.putExtra("pre", true);
		flashRingActivity.startService(intent);
	}
	/**
	 * Splitting "07 : 05" on ":" gives "07 " and " 05"; trimming yields 7 and 5. index 0 edits the
	 * start time and 1 the end time, and the picker uses 24-hour mode.
	 */
	private void showTimePicker(String timeStr, final int index) {
		String[] time = timeStr.split(":");
		int hour = Integer.valueOf(time[0].trim());
		int minute = Integer.valueOf(time[1].trim());

		TimeSetListener listener = new TimeSetListener(this, index);

		timePickerDialog = new TimePickerDialog(this, listener, hour, minute,
				true);
		timePickerDialog.show();

	}

	/**
	 * The left button closes the screen; the other two buttons do nothing.
	 */
	private static final class TitleBarListener implements TitleBar.TitleClickListener {

		TitleBarListener(FlashRingActivity flashRingActivity) {
			this.activity = flashRingActivity;
		}

		@Override
		public final void onLeftClicked(View view, View self) {
			this.activity.finish();
		}

		@Override
		public final void onRight2Clicked(View view, View self) {
		
		}

		@Override
		public final void onRightClicked(View view, View self) {
		
		}
	
		final FlashRingActivity activity;
	}

	/**
	 * Accepts a start time no later than the end time, or an end time no earlier than the start
	 * time; equal times pass. A rejected pick only shows a toast and changes nothing. The dialog
	 * is dismissed in both cases.
	 */
	private static final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
		TimeSetListener(FlashRingActivity flashRingActivity, int tag) {
			this.activity = flashRingActivity;
			this.index = tag;
		}

		@Override
		public final void onTimeSet(TimePicker timePicker, int hourOfDay,
				int minute) {
			String timeStr = FlashRingActivity.formatTime(hourOfDay, minute);
			if(this.index == 0){
				// Uses the same HHMM encoding as isNotAfterEnd, e.g. 8:30 against 23:59 compares
				// 830 with 2359.
				int currTime = hourOfDay * 100 + minute; 
				int endTime = this.activity.endHour * 100 + this.activity.endMinute;
				if (currTime <= endTime) {
					this.activity.startHour  = hourOfDay;
					this.activity.startMinute = minute;
					this.activity.startTimeView.setText(timeStr);
					SharedPreferences.Editor editor = FlashRingActivity.getPrefs(activity).edit();
					editor.putInt("startHour", hourOfDay);
					// The lowercase "startminute" and "endminute" keys must match the keys
					// onCreate reads.
					editor.putInt("startminute" , minute);
					editor.commit();
				} else {
					Toast.makeText(activity, activity.getString(R.string.start_can_not_big), Toast.LENGTH_LONG)
							.show();
				}
			
			}else{
				int currTime = this.activity.startHour * 100 + this.activity.startMinute ; 
				int endTime = hourOfDay * 100 + minute;
				if (currTime <= endTime) {
					this.activity.endTimeView.setText(timeStr);
					SharedPreferences.Editor editor = FlashRingActivity.getPrefs(activity).edit();
					this.activity.endHour = hourOfDay;
					this.activity.endMinute = minute;
					editor.putInt("endHour", hourOfDay);
					editor.putInt("endminute", minute);
					editor.commit();
				} else {
					Toast.makeText(activity, activity.getString(R.string.end_can_not_samall), Toast.LENGTH_LONG)
							.show();
				}
			}
			this.activity.timePickerDialog.dismiss();
		}
	
		final int index;
		final FlashRingActivity activity;

	}

	/**
	 * position indexes both frequencies and speedNames. The new speed name, the current enabled
	 * flag and the frequency are saved together, then any running flash is stopped.
	 */
	private static final class SpeedItemClickListener implements AdapterView.OnItemClickListener {

		SpeedItemClickListener(FlashRingActivity flashRingActivity, DialogFactory dialog) {
			this.activity = flashRingActivity;
			this.dialog =  dialog;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			activity.flashFrequency = activity.frequencies[position];
			activity.speedText.setText(activity.speedNames[position]);
			SharedPreferences myPrefs = FlashRingActivity.getPrefs(activity);
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putString("speed", activity.speedNames[position]);
			editor.putBoolean("isCommingFlash", FlashRingActivity.isFlashEnabled(activity));
			editor.putInt("flashFrequency", activity.flashFrequency);
			editor.commit();
			dialog.dismiss();
			activity.startService(new Intent(activity, FlashIntentService.class)
			.setAction("flash_stop"));
		}
	
		final FlashRingActivity activity;
		final DialogFactory dialog;
	}

	/**
	 * Stops the flash and closes the dialog without changing the chosen speed.
	 */
	private static final class SpeedStopClickListener implements View.OnClickListener {

	
		SpeedStopClickListener(FlashRingActivity flashRingActivity, DialogFactory dialog) {
			this.activity = flashRingActivity;
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v) {
			this.activity.startService(new Intent(activity, FlashIntentService.class)
			.setAction("flash_stop"));
			this.dialog.dismiss();
		}
	
		final FlashRingActivity activity;
		final DialogFactory dialog;
	}

	private static final class SpeedDialogKeyListener implements android.content.DialogInterface.OnKeyListener {
	
		SpeedDialogKeyListener(FlashRingActivity flashRingActivity) {
			this.activity = flashRingActivity;
		}

		@Override
		public final boolean onKey(DialogInterface dialogInterface, int keyCode,
				KeyEvent keyEvent) {
			// Stops the flash on back. Returning false leaves the key unhandled, so the dialog
			// still closes as usual.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				activity.startService(new Intent(activity, FlashIntentService.class)
						.setAction("flash_stop"));
			}
			return false;
		}
	
		final FlashRingActivity activity;

	}

	/**
	 * Sets the checkbox from the broadcast's extra; if the extra is missing, the box is unchecked.
	 */
	private static final class FlashIconReceiver extends BroadcastReceiver {

		FlashIconReceiver(FlashRingActivity flashRingActivity) {
			this.activity = flashRingActivity;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_flash_all_icon"))
				this.activity.flashCheckBox.setChecked(intent.getBooleanExtra("isCommingFlash", false));
		}

		final FlashRingActivity activity;
	}

	/**
	 * Public and static, so it can be created without a screen instance. It reads the threshold
	 * straight from the preferences, not from an activity field.
	 */
	public static final class PowerStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int currPower = intent.getIntExtra("level", 0);
				int maxPower = intent.getIntExtra("scale", 100);
				// Turns level and scale into a percentage, e.g. level 45 on scale 200 gives 22. If
				// scale is not positive, the raw level is kept.
				if (maxPower > 0) {
					currPower = currPower * 100 / maxPower;
				}
				SharedPreferences prefs = context.getSharedPreferences("flashLed", Context.MODE_PRIVATE);
				int powerSet = prefs.getInt("powerSet", 30);
				SharedPreferences.Editor editor = prefs.edit();
				FlashRingActivity.batteryLevel = (currPower);

				// Strictly below the threshold counts as low, so 30% with a 30% cutoff is not low.
				// The result is written both to the static field and to "low".
				if (currPower < powerSet) {
					FlashRingActivity.lowPower = true;
					editor.putBoolean("low", true);
				} else if (currPower >= powerSet) {
					editor.putBoolean("low", false);
					FlashRingActivity.lowPower = false;
				}
				editor.commit();
			}
		}
	}
}
