/*
 * Lets the user edit the call-screening settings stored in HarassSettings, using one row per
 * option, and also dials phone-code URIs that apply some of these options on the network side.
 * HarassSettings is the source of truth: each click handler flips a row, writes the new value
 * back, then calls refreshViews, which redraws every row from storage. onCreateDialog is called
 * directly and builds three dialogs that share one dialogFactory field. The night-period dialog
 * and the time-picker dialog reopen each other, and the fields nightStartTime, nightStopTime and
 * pickingStartTime carry the times the user is editing between them.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.FilterRule;
import unnamed.TelephonyInfo;
import unnamed.HarassSettings;

/**
 * @className ：HarassSettingCallActivity
 * @description : 电话骚扰设置
 */
public class HarassSettingCallActivity extends BaseActivity implements OnClickListener {

	private TitleBar titleBar;

	/**
	 * Master switch for the page. When it is off, refreshViews unchecks every dependent row and
	 * shows maskImage.
	 */
	private SettingCheckBox serviceCheckBox;
	private SettingCheckBox nightCheckBox;
	private SettingCheckBox nightPeriodCheckBox;
	SettingCheckBox blockReplyCheckBox;
	private SettingCheckBox waitingCheckBox;
	private SettingCheckBox blackRuleCheckBox;
	private SettingCheckBox whiteRuleCheckBox;
	private SettingCheckBox contactRuleCheckBox;
	private SettingCheckBox strangerRuleCheckBox;
	private SettingCheckBox oneRingRuleCheckBox;
	private SettingCheckBox hideRuleCheckBox;
	/**
	 * Overlay shown only while the service is off. Taps on it reach onClick and show a toast
	 * instead of reaching the rows.
	 */
	private ImageView maskImage;
	private HarassSettings settings;

	/**
	 * Holds the most recently built dialog. Listeners read this field when they are clicked, so
	 * dismiss acts on whichever dialog was built last.
	 */
	DialogFactory dialogFactory;

	/**
	 * Debounce timestamp shared by all handlers. Because it starts at creation time, taps in the
	 * first 500 ms after the activity is created are ignored.
	 */
	long lastClickTime = System.currentTimeMillis();

	/**
	 * Set to true each time the reply-sound handler sends its call intent. It is public and
	 * static, so it outlives this activity instance.
	 */
	public static boolean callCodeSent = false;

	/**
	 * Result of TelephonyManager.getPhoneType, read in onCreate. It stays -1 until then.
	 */
	int carrierType = -1;

	/**
	 * Labels from R.array.reply_sound_array. The stored reply index is used as a position in this
	 * array, so it must stay below its length.
	 */
	String[] replySoundNames;
	/**
	 * Hold the night times being edited. A field is loaded from HarassSettings only while it is
	 * null, so a value picked in the time dialog survives the reopening of the period dialog.
	 */
	String nightStartTime = null;
	String nightStopTime = null;
	/**
	 * Chooses which of the two night-time fields the time-picker dialog reads and writes. The tap
	 * on the start or stop text sets it.
	 */
	boolean pickingStartTime = true;

	/**
	 * Redraws every row from HarassSettings and never from the current checkbox state. As a
	 * result, a row toggled in onClick ends up showing whatever was actually stored.
	 */
	final void refreshViews() {
		serviceCheckBox.setChecked(HarassSettings.isCallServiceState());
		// The night and waiting rows show stored values only while the service is on. Otherwise
		// they are forced unchecked, though their stored values are left untouched.
		if (serviceCheckBox.getChecked()) {
			nightCheckBox.setChecked(HarassSettings.isCallNightSilence());
			waitingCheckBox.setChecked(HarassSettings.prefs.getBoolean("setting_call_waiting", false));
			maskImage.setVisibility(View.GONE);
		} else {
			nightCheckBox.setChecked(false);
			waitingCheckBox.setChecked(false);
			maskImage.setVisibility(View.VISIBLE);
		}
		// This depends on nightCheckBox as just set above, so with the service off the inactive
		// text is shown even if night silence is stored as on.
		if (nightCheckBox.getChecked())
			nightPeriodCheckBox.setContentDescription(HarassSettings.getCallNightStart() + " - "
					+ HarassSettings.getCallNightStop());
		else
			nightPeriodCheckBox.setContentDescription(getResources().getText(
					R.string.harass_setting_call_srv_night_inactive).toString());

		// Throws if the stored index falls outside replySoundNames.
		blockReplyCheckBox.setContentDescription(replySoundNames[HarassSettings.getReplySoundIndex()]);

		// The black and white rows are checked only for one exact mode, Block and Accept
		// respectively. The contact, stranger, one-ring and hidden-number rows are checked for any
		// mode other than Accept. For example, an Invalid stranger rule shows as checked.
		if (serviceCheckBox.getChecked()) {
			FilterRule callRuleBlackMode = FilterRule
					.fromCode(HarassSettings.getCallRuleBlack());
			if (callRuleBlackMode == FilterRule.Block)
				blackRuleCheckBox.setChecked(true);
			else
				blackRuleCheckBox.setChecked(false);
			blackRuleCheckBox.setContentDescription(callRuleBlackMode.label);

			FilterRule callRuleWhiteMode = FilterRule
					.fromCode(HarassSettings.getCallRuleWhite());
			if (callRuleWhiteMode == FilterRule.Accept)
				whiteRuleCheckBox.setChecked(true);
			else
				whiteRuleCheckBox.setChecked(false);
			whiteRuleCheckBox.setContentDescription(callRuleWhiteMode.label);

			FilterRule callRuleContactMode = FilterRule
					.fromCode(HarassSettings.getCallRuleContact());
			if (callRuleContactMode == FilterRule.Accept)
				contactRuleCheckBox.setChecked(false);
			else
				contactRuleCheckBox.setChecked(true);
			contactRuleCheckBox.setContentDescription(callRuleContactMode.label);

			FilterRule callRuleStrangerMode = FilterRule
					.fromCode(HarassSettings.getCallRuleStranger());
			if (callRuleStrangerMode == FilterRule.Accept)
				strangerRuleCheckBox.setChecked(false);
			else
				strangerRuleCheckBox.setChecked(true);
			strangerRuleCheckBox
					.setContentDescription(callRuleStrangerMode.label);

			FilterRule callRuleOneRingMode = FilterRule
					.fromCode(HarassSettings.getCallRuleOneRing());
			if (callRuleOneRingMode == FilterRule.Accept)
				oneRingRuleCheckBox.setChecked(false);
			else
				oneRingRuleCheckBox.setChecked(true);
			oneRingRuleCheckBox
					.setContentDescription(callRuleOneRingMode.label);

			FilterRule callRuleHideNumberMode = FilterRule
					.fromCode(HarassSettings.getCallRuleHideNumber());
			if (callRuleHideNumberMode == FilterRule.Accept)
				hideRuleCheckBox.setChecked(false);
			else
				hideRuleCheckBox.setChecked(true);
			hideRuleCheckBox
					.setContentDescription(callRuleHideNumberMode.label);

		} else {
			// With the service off, all six rule rows are cleared and their mode labels hidden,
			// but the stored rules are not changed.
			blackRuleCheckBox.setChecked(false);
			blackRuleCheckBox.hideContentDescription();

			whiteRuleCheckBox.setChecked(false);
			whiteRuleCheckBox.hideContentDescription();

			contactRuleCheckBox.setChecked(false);
			contactRuleCheckBox.hideContentDescription();

			strangerRuleCheckBox.setChecked(false);
			strangerRuleCheckBox.hideContentDescription();

			oneRingRuleCheckBox.setChecked(false);
			oneRingRuleCheckBox.hideContentDescription();

			hideRuleCheckBox.setChecked(false);
			hideRuleCheckBox.hideContentDescription();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_setting_call);
		// Read once here. The reply dialog later uses it to choose between two dial-string forms.
		carrierType = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType();

		titleBar = (TitleBar) findViewById(R.id.title_harass_setting_call);
		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {

			@Override
			public void onRightClicked(View id, View v) {

			}

			@Override
			public void onRight2Clicked(View id, View v) {

			}

			@Override
			public void onLeftClicked(View id, View v) {
				finish();
			}
		});

		serviceCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_service);
		nightCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_night);
		nightPeriodCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_night_period);
		blockReplyCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_block_reply);
		waitingCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_waiting);
		blackRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_rule_black);
		whiteRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_rule_white);
		contactRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_rule_contact);
		strangerRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_rule_stranger);
		oneRingRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_rule_oneRing);
		hideRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_call_rule_hide);
		maskImage = (ImageView) findViewById(R.id.iv_harass_setting_call_mask);

		// The activity itself handles every row's click and dispatches on the view id in onClick.
		serviceCheckBox.setOnClickListener(this);
		nightCheckBox.setOnClickListener(this);
		nightPeriodCheckBox.setOnClickListener(this);
		blockReplyCheckBox.setOnClickListener(this);
		waitingCheckBox.setOnClickListener(this);
		blackRuleCheckBox.setOnClickListener(this);
		whiteRuleCheckBox.setOnClickListener(this);
		contactRuleCheckBox.setOnClickListener(this);
		strangerRuleCheckBox.setOnClickListener(this);
		oneRingRuleCheckBox.setOnClickListener(this);
		hideRuleCheckBox.setOnClickListener(this);
		maskImage.setOnClickListener(this);

		// Must be loaded before refreshViews, which indexes into it.
		replySoundNames = getResources().getStringArray(
				R.array.reply_sound_array);

		settings = HarassSettings.getInstance(getApplicationContext());

		refreshViews();
	}

	/**
	 * Builds and shows the dialog itself, then returns it. For an id other than 0, 1 or 2 it
	 * returns whatever dialogFactory already held, which may be null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0:
				// Reply sound list dialog
				dialogFactory = new DialogFactory(this);
				dialogFactory.setAllButtonGone();
				dialogFactory
						.setTitle(R.string.harass_setting_call_srv_block_reply);
				AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
						// The elapsed time must be positive and under 500 ms for a tap to be
						// ignored. For example, last tap at 1000 and this one at 1300 gives 300,
						// so it returns. At 1600 it gives 600 and proceeds. A clock that moved
						// backwards gives a negative value, which also proceeds.
						if ((System.currentTimeMillis() - lastClickTime < 500 && System.currentTimeMillis() - lastClickTime > 0)) {
							return;
						}
						lastClickTime = System.currentTimeMillis();
						// The index is saved before dialing, so it is kept even if the call
						// activity fails to start.
						HarassSettings.setReplySoundIndex(position);// save position
						Intent intent = new Intent(Intent.ACTION_CALL);
						callCodeSent = true;

						// Only positions 0 to 3 set a number. A longer array would start
						// ACTION_CALL with no data. carrierType 2 (a CDMA phone) selects the first
						// dial-string form, and any other value selects the second. %23 is the URI
						// encoding of '#'.
						switch (position) {
							case 0:
								if (carrierType == 2)
									intent.setData(Uri.parse("tel:*900"));
								else
									intent.setData(Uri.parse("tel:%23%2367%23"));
								break;

							case 1:
								if (carrierType == 2)
									intent.setData(Uri.parse("tel:*9013800000000"));
								else
									intent.setData(Uri
											.parse("tel:**67*13800000000%23"));
								break;

							case 2:
								if (carrierType == 2)
									intent.setData(Uri.parse("tel:*9013810538911"));
								else
									intent.setData(Uri
											.parse("tel:**67*13810538911%23"));
								break;

							case 3:
								if (carrierType == 2)
									intent.setData(Uri.parse("tel:*9013701110216"));
								else
									intent.setData(Uri
											.parse("tel:**67*13701110216%23"));
								break;
						}

						// ACTION_CALL dials without user confirmation and requires the CALL_PHONE
						// permission.
						startActivity(intent);
						blockReplyCheckBox
								.setContentDescription(replySoundNames[position]); // display name
						dialogFactory.dismiss();
					}
				};
				// Preselects the stored index, which is the same value refreshViews uses for the
				// row label.
				dialogFactory.setSingleChoiceItems(replySoundNames,
						HarassSettings.getReplySoundIndex(), onItemClickListener);
				dialogFactory.show();
				break;

			case 1:
				// Night period dialog
				dialogFactory = new DialogFactory(this,
						R.string.harass_setting_call_srv_night_period);
				View v = getLayoutInflater().inflate(
						R.layout.dialog_night_period, null);
				final TextView nightStartView = (TextView) v
						.findViewById(R.id.tv_night_start);
				final TextView nightStopView = (TextView) v
						.findViewById(R.id.tv_night_stop);

				// Only a null field falls back to storage, so a time already chosen in dialog 2
				// takes precedence over the stored one.
				if (nightStartTime == null)
					nightStartTime = HarassSettings.getCallNightStart();
				nightStartView.setText(nightStartTime);

				if (nightStopTime == null)
					nightStopTime = HarassSettings.getCallNightStop();
				nightStopView.setText(nightStopTime);

				OnClickListener onClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.btn_left:
								// Confirm button. It saves both displayed times to HarassSettings
								// and redraws the rows. This is the only path in these dialogs
								// that writes the night times to storage.
								String start = nightStartView.getText()
										.toString();
								String stop = nightStopView.getText()
										.toString();
								HarassSettings.setCallNightStart(start);
								HarassSettings.setCallNightStop(stop);
								dialogFactory.dismiss();
								refreshViews();
								break;
							// Keeps the current text, records that the start time is being edited
							// and swaps this dialog for the time picker. The debounce check runs
							// after dismiss, so a rapid second tap closes the dialog without
							// opening the picker.
							case R.id.tv_night_start:
								nightStartTime = nightStartView.getText()
										.toString();
								pickingStartTime = true;
								dialogFactory.dismiss();

								if ((System.currentTimeMillis() - lastClickTime < 500 && System.currentTimeMillis() - lastClickTime > 0)) {
									break;
								}
								lastClickTime = System.currentTimeMillis();
								onCreateDialog(2);
								break;
							case R.id.tv_night_stop:
								nightStopTime = nightStopView.getText()
										.toString();
								pickingStartTime = false;
								dialogFactory.dismiss();

								if ((System.currentTimeMillis() - lastClickTime < 500 && System.currentTimeMillis() - lastClickTime > 0)) {
									break;
								}
								lastClickTime = System.currentTimeMillis();
								onCreateDialog(2);
								break;
							// btn_middle lands here and only closes the dialog, so unsaved edits
							// stay in the fields until a later open.
							default:
								dialogFactory.dismiss();
						}
					}
				};
				nightStartView.setOnClickListener(onClickListener);
				nightStopView.setOnClickListener(onClickListener);

				View btnLeft = dialogFactory.findViewById(R.id.btn_left);
				btnLeft.setOnClickListener(onClickListener);
				View btnMiddle = dialogFactory.findViewById(R.id.btn_middle);
				btnMiddle.setOnClickListener(onClickListener);

				dialogFactory.addView(v);
				dialogFactory.show();
				break;

			case 2:
				// Time set dialog
				dialogFactory = new DialogFactory(this, R.string.time_select);
				View v2 = getLayoutInflater().inflate(R.layout.dialog_set_time,
						null);
				final TimePicker timePicker = (TimePicker) v2
						.findViewById(R.id.tp_time_set);

				// Blocks focus on the picker's inner fields, so values change only through its
				// spinners.
				timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

				timePicker.setIs24HourView(true);
				// Requires the edited time in "H:M" form with integer parts. Any other text makes
				// split or parseInt throw.
				String[] timeSplit;
				if (pickingStartTime)
					timeSplit = nightStartTime.split(":");
				else
					timeSplit = nightStopTime.split(":");
				timePicker.setCurrentHour(Integer.parseInt(timeSplit[0]));
				timePicker.setCurrentMinute(Integer.parseInt(timeSplit[1]));

				OnClickListener onClickListener2 = new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stays null unless the confirm button was pressed, so the other button
						// nulls the edited field.
						String timeStr = null;
						switch (v.getId()) {
							case R.id.btn_left:
								// Pads both parts to two digits. For example, hour 7 and minute 5
								// become "07:05", the same "H:M" form that the split above reads.
								timeStr = String.format("%02d", timePicker
										.getCurrentHour())
										+ ":"
										+ String.format("%02d", timePicker
										.getCurrentMinute());
								break;
						}
						dialogFactory.dismiss();

						// After the other button has set a field to null, reopening dialog 1
						// reloads that field from storage, which discards the pick.
						if (pickingStartTime)
							nightStartTime = timeStr;
						else
							nightStopTime = timeStr;

						// Reopens the period dialog whichever button was pressed, so the user
						// always returns there.
						onCreateDialog(1);
						return;
					}
				};

				View btnLeft2 = dialogFactory
						.findViewById(R.id.btn_left);
				btnLeft2.setOnClickListener(onClickListener2);
				View btnMiddle2 = dialogFactory
						.findViewById(R.id.btn_middle);
				btnMiddle2.setOnClickListener(onClickListener2);

				dialogFactory.addView(v2);
				dialogFactory.show();
				break;

			default:
				break;
		}

		return dialogFactory;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void finish() {
		// Every exit, including the title-bar back button, reports result code 1 to the caller.
		setResult(1);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scb_harass_setting_call_service:
				// Toggles and saves the setting. refreshViews then also resets or restores every
				// dependent row.
				serviceCheckBox.setChecked(!serviceCheckBox.getChecked());
				HarassSettings.setCallServiceState(serviceCheckBox
						.getChecked());
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_night:
				nightCheckBox.setChecked(!nightCheckBox.getChecked());
				HarassSettings.setCallNightSilence(nightCheckBox
						.getChecked());
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_night_period:
				// Debounced so a double tap cannot open two period dialogs.
				if ((System.currentTimeMillis() - lastClickTime < 500 && System.currentTimeMillis() - lastClickTime > 0)) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				if (!nightCheckBox.getChecked()) {
					Toast.makeText(HarassSettingCallActivity.this,
							R.string.harass_setting_call_srv_night_toast,
							Toast.LENGTH_SHORT).show();
					// Returns before refreshViews when night silence is off, since nothing was
					// changed.
					return;
				} else
					onCreateDialog(1);
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_waiting:
				if (HarassSettings.isCallServiceState()) {
					waitingCheckBox.setChecked(!waitingCheckBox.getChecked());
					// The new state is saved before the SIM check, so it is stored even when no
					// SIM is present and nothing is dialed.
					HarassSettings.setCallWaiting(waitingCheckBox
							.getChecked());
					if (!TelephonyInfo.hasSimCard(this)) {
						Toast.makeText(HarassSettingCallActivity.this, R.string.sim_no, Toast.LENGTH_LONG).show();
						return;
					}

					if ((System.currentTimeMillis() - lastClickTime < 500 && System.currentTimeMillis() - lastClickTime > 0)) {
						return;
					}
					lastClickTime = System.currentTimeMillis();
					Intent call_intent = new Intent(Intent.ACTION_CALL);
					Uri data = null;
					// Dials one code when the row is now checked and the other when it is
					// unchecked. The debounce above can skip the dial while the saved value has
					// already changed.
					if (waitingCheckBox.getChecked())
						data = Uri.parse("tel:*43%23");
					else
						data = Uri.parse("tel:%2343%23");

					call_intent.setData(data);
					startActivity(call_intent);
				} else {
					// With the service off, the tap changes nothing and only shows a toast.
					Toast.makeText(HarassSettingCallActivity.this, getString(R.string.harass_setting_call_srv_call_harass_toast), Toast.LENGTH_SHORT).show();
				}
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_block_reply:
				if ((System.currentTimeMillis() - lastClickTime < 500 && System.currentTimeMillis() - lastClickTime > 0)) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				onCreateDialog(0);
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_rule_black:
				blackRuleCheckBox.setChecked(!blackRuleCheckBox.getChecked());
				// Unchecking stores Invalid rather than Accept for the black rule. The white rule
				// below does the same when unchecked.
				if (blackRuleCheckBox.getChecked()) {
					HarassSettings.setCallRuleBlack(FilterRule.Block.code);
				} else {
					HarassSettings.setCallRuleBlack(FilterRule.Invalid.code);
				}
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_rule_white:
				whiteRuleCheckBox.setChecked(!whiteRuleCheckBox.getChecked());
				if (whiteRuleCheckBox.getChecked()) {
					HarassSettings.setCallRuleWhite(FilterRule.Accept.code);
				} else {
					HarassSettings.setCallRuleWhite(FilterRule.Invalid.code);
				}
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_rule_contact:
				contactRuleCheckBox.setChecked(!contactRuleCheckBox
						.getChecked());
				// The contact, stranger, one-ring and hidden-number rows switch between Block and
				// Accept. This matches refreshViews, which treats any mode other than Accept as
				// checked.
				if (contactRuleCheckBox.getChecked()) {
					HarassSettings.setCallRuleContact(FilterRule.Block.code);
				} else {
					HarassSettings.setCallRuleContact(FilterRule.Accept.code);
				}
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_rule_stranger:
				strangerRuleCheckBox.setChecked(!strangerRuleCheckBox
						.getChecked());
				if (strangerRuleCheckBox.getChecked()) {
					HarassSettings.setCallRuleStranger(FilterRule.Block.code);
				} else {
					HarassSettings.setCallRuleStranger(FilterRule.Accept.code);
				}
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_rule_oneRing:
				oneRingRuleCheckBox.setChecked(!oneRingRuleCheckBox
						.getChecked());
				if (oneRingRuleCheckBox.getChecked()) {
					HarassSettings.setCallRuleOneRing(FilterRule.Block.code);
				} else {
					HarassSettings.setCallRuleOneRing(FilterRule.Accept.code);
				}
				refreshViews();
				break;

			case R.id.scb_harass_setting_call_rule_hide:
				hideRuleCheckBox.setChecked(!hideRuleCheckBox.getChecked());
				if (hideRuleCheckBox.getChecked()) {
					HarassSettings.setCallRuleHideNumber(FilterRule.Block.code);
				} else {
					HarassSettings.setCallRuleHideNumber(FilterRule.Accept.code);
				}
				refreshViews();
				break;

			// Reached only while the mask is visible, which is when the service is off.
			case R.id.iv_harass_setting_call_mask:
				Toast.makeText(HarassSettingCallActivity.this, getString(R.string.harass_setting_call_srv_call_harass_toast), Toast.LENGTH_SHORT).show();
				break;

			default:
				refreshViews();
				break;
		}
	}
}
