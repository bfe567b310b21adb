/*
 * Shows the harassment-interception rules screen, where each row mirrors one status held in the
 * shared HarassRuleSettings instance and edits it in place. onCreate fetches that instance, and
 * initUI then wires the title bar and click listeners and paints each row's checked state and
 * summary from the stored status. onClick either toggles a row or opens a single-choice dialog,
 * writes the new status back at once, and refreshes the summary text. Choosing a reply sound also
 * starts a call intent that dials one of the tel: codes declared at the top, so the dialed code
 * follows the stored index.
 */
package com.torrovik.mobileguard.harass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.CustomDialog;
import unnamed.DeviceUtil;
import unnamed.FilterStatus;
import unnamed.HarassRuleSettings;

/**
 * Serves as its own click listener, and onClick dispatches on the view id of each preference row.
 */
public class HarassRuleInterceptActivity extends BaseActivity implements
		View.OnClickListener {

	// MMI dial codes: **67 sets call forwarding on busy, ##67 clears it; *43 / #43 toggle call waiting
	public static final String DISABLE_SERVICE = "tel:%23%2367%23";
	/**
	 * Each value is a tel: URI where %23 is the percent-encoded '#', so Uri.parse keeps the hash
	 * inside the dialed string instead of treating it as a fragment.
	 */
	public static final String ENABLE_STOP_SERVICE = "tel:**67*13701110216%23";
	public static final String ENABLE_SERVICE = "tel:**67*13800000000%23";
	public static final String ENABLE_POWEROFF_SERVICE = "tel:**67*13810538911%23";
	/**
	 * Holds the same string as DISABLE_SERVICE, and the reply-sound option at position 0 dials
	 * this one.
	 */
	public static final String DISABLE_CALL_SHIFT ="tel:%23%2367%23";
	public static final String ENABLE_CALL_SHIFT ="tel:**67*13800000001%23";
	public static final String DISABLE_CALL_WAIT ="tel:%2343%23";
	public static final String ENABLE_CALL_WAIT ="tel:*43%23";
	private TitleBar tb;
	private CheckBoxPreference mBlackNumber;
	private CheckBoxPreference mWhiteNumber;
	private CheckBoxPreference mContactsCall;
	private CheckBoxPreference mContactsSms;
	private CheckBoxPreference mSoundOnly;
	private CheckBoxPreference mStrangerCall;
	private CheckBoxPreference mHidder;
	private CheckBoxPreference mPseudo;
	CheckBoxPreference mSoundRet;
	CheckBoxPreference mStrangerSms;
	/**
	 * Both choice dialogs share this field, and each item listener dismisses whatever dialog the
	 * field holds when the click arrives.
	 */
	CustomDialog dialog;

	/**
	 * Settings singleton obtained in onCreate. It must be assigned before initUI runs, because
	 * initUI reads every status from it.
	 */
	HarassRuleSettings mPandroidFilter;

	private void initUI() {
		tb = (TitleBar) findViewById(R.id.tb);
		mSoundRet = (CheckBoxPreference) findViewById(R.id.intercept_return_sound);
		mBlackNumber = (CheckBoxPreference) findViewById(R.id.black_number_cp);
		mWhiteNumber = (CheckBoxPreference) findViewById(R.id.white_number_cp);
		mContactsCall = (CheckBoxPreference) findViewById(R.id.contacts_phone_cp);
		mContactsSms = (CheckBoxPreference) findViewById(R.id.contacts_sms_cp);
		mStrangerCall = (CheckBoxPreference) findViewById(R.id.stranger_phone_cp);
		mStrangerSms = (CheckBoxPreference) findViewById(R.id.stranger_sms_cp);
		mSoundOnly = (CheckBoxPreference) findViewById(R.id.sound_only_cp);
		mHidder = (CheckBoxPreference) findViewById(R.id.hidden_number_cp);
		mPseudo = (CheckBoxPreference) findViewById(R.id.pseudo_base_station_cp);
		// Only the left button acts, closing the screen, and the other title-bar callbacks do
		// nothing.
		tb.setListener(new TitleBar.TitleBarListener() {

			@Override
			public void onLeft() {
				finish();
			}

			@Override
			public void onRight1() {

			}

			@Override
			public void onRight2() {

			}

			@Override
			public void onSearch() {

			}

			@Override
			public void onLight() {

			}

		});
		tb.init();
		mSoundRet.setOnClickListener(this);
		mBlackNumber.setOnClickListener(this);
		mWhiteNumber.setOnClickListener(this);

		mContactsCall.setOnClickListener(this);
		mContactsSms.setOnClickListener(this);
		mStrangerCall.setOnClickListener(this);
		mStrangerSms.setOnClickListener(this);
		mHidder.setOnClickListener(this);
		mPseudo.setOnClickListener(this);
		mSoundOnly.setOnClickListener(this);
		// The stored index picks the summary directly, so it must lie within reply_sound_array;
		// for example, index 2 shows the third entry.
		int k = mPandroidFilter.getReplySoundIndex();
		mSoundRet.setSummary(getResources().getStringArray(
				R.array.reply_sound_array)[k]);

		// A status other than Pass or Intercept falls to default and leaves the row as the layout
		// made it, and the same holds for every switch below.
		switch (mPandroidFilter.getBlackStatus()) {
		case Pass:
			mBlackNumber.setChecked(false);
			mBlackNumber.setSummary(getString(R.string.inoperative));
			break;

		case Intercept:
			mBlackNumber.setChecked(true);
			mBlackNumber
					.setSummary(getString(R.string.harass_intercept_re));
			break;

		default:
			break;
		}

		// The whitelist uses the opposite mapping from the blacklist, since checked means Pass and
		// unchecked means Intercept.
		switch (mPandroidFilter.getWhiteStatus()) {
		case Pass:
			mWhiteNumber.setChecked(true);
			mWhiteNumber
					.setSummary(getString(R.string.harass_no_intercept));
			break;

		case Intercept:
			mWhiteNumber.setChecked(false);
			mWhiteNumber.setSummary(getString(R.string.inoperative));
			break;
		default:
			break;
		}

		// The contact-call, contact-SMS and stranger-call rows follow the same checked-means-Pass
		// rule as the whitelist.
		switch (mPandroidFilter.getContactsCallStatus()) {
		case Pass:
			mContactsCall.setChecked(true);
			mContactsCall.setSummary(getString(R.string.harass_no_intercept));
			break;

		case Intercept:
			mContactsCall.setChecked(false);
			mContactsCall.setSummary(getString(R.string.harass_intercept_re));
			break;

		default:
			break;
		}

		switch (mPandroidFilter.getContactsSmsStatus()) {
		case Pass:
			mContactsSms.setChecked(true);
			mContactsSms.setSummary(getString(R.string.harass_no_intercept));
			break;

		case Intercept:
			mContactsSms.setChecked(false);
			mContactsSms.setSummary(getString(R.string.harass_intercept_re));
			break;

		default:
			break;
		}

		switch (mPandroidFilter.getStrangerCallStatus()) {
		case Pass:
			mStrangerCall.setChecked(true);
			mStrangerCall.setSummary(getString(R.string.harass_no_intercept));
			break;

		case Intercept:
			mStrangerCall.setChecked(false);
			mStrangerCall
					.setSummary(getString(R.string.harass_intercept_re));
			break;

		default:
			break;
		}

		// Stranger SMS is a three-way choice rather than a toggle, so only the summary is set:
		// Pass, Smart and Intercept show entries 0, 1 and 2 of stranger_sms_mode.
		switch (mPandroidFilter.getStrangerSmsStatus()) {
		case Pass:
			mStrangerSms.setSummary(getResources().getStringArray(
					R.array.stranger_sms_mode)[0]);
			break;
		case Smart:
			mStrangerSms.setSummary(getResources().getStringArray(
					R.array.stranger_sms_mode)[1]);
			break;
		case Intercept:
			mStrangerSms.setSummary(getResources().getStringArray(
					R.array.stranger_sms_mode)[2]);
			break;
		default:
			break;
		}

		// The sound-only, hidden-number and pseudo-base-station rows use checked-means-Intercept,
		// like the blacklist.
		switch (mPandroidFilter.getSoundOnlyStatus()) {
		case Pass:
			mSoundOnly.setChecked(false);
			mSoundOnly.setSummary(getString(R.string.harass_no_intercept));
			break;

		case Intercept:
			mSoundOnly.setChecked(true);
			mSoundOnly.setSummary(getString(R.string.harass_intercept_re));
			break;

		default:
			break;
		}

		switch (mPandroidFilter.getHiddenStatus()) {
		case Pass:
			mHidder.setChecked(false);
			mHidder.setSummary(getString(R.string.harass_no_intercept));
			break;

		case Intercept:
			mHidder.setChecked(true);
			mHidder.setSummary(getString(R.string.harass_intercept_re));
			break;

		default:
			break;
		}

		switch (mPandroidFilter.getPseudoStatus()) {
		case Pass:
			mPseudo.setChecked(false);
			mPseudo.setSummary(getString(R.string.harass_no_intercept));
			break;

		case Intercept:
			mPseudo.setChecked(true);
			mPseudo.setSummary(getString(R.string.harass_intercept_re));
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intercept_return_sound:
			// Only this option checks for a SIM, because choosing an item dials an MMI code;
			// without a SIM a toast is shown and no dialog opens.
			if(!DeviceUtil.hasSimCard(HarassRuleInterceptActivity.this)){
				Toast.makeText(HarassRuleInterceptActivity.this, R.string.sim_no,
						Toast.LENGTH_LONG).show();
				break;
			}
			dialog = new CustomDialog(HarassRuleInterceptActivity.this);
			dialog.setAllButtonGone();
			dialog.setTitle(R.string.harass_phone_intercept_reply_sound);
			// The currently stored index is preselected in the list.
			dialog.setSingleChoiceItems(getResources().getStringArray(
					R.array.reply_sound_array), mPandroidFilter
					.getReplySoundIndex(), new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					// Each case saves the index first and then starts an ACTION_CALL intent, which
					// needs the CALL_PHONE permission. For example, position 2 stores 2 and dials
					// ENABLE_POWEROFF_SERVICE.
					switch (position) {
					case 0:
						mPandroidFilter.setReplySoundIndex(0);
						Intent busyToneIntent= new Intent("android.intent.action.CALL");
						busyToneIntent.setData(Uri.parse(DISABLE_CALL_SHIFT));
						startActivity(busyToneIntent);
						break;
					case 1:
						mPandroidFilter.setReplySoundIndex(1);
						Intent noSuchNumberIntent= new Intent("android.intent.action.CALL");
						noSuchNumberIntent.setData(Uri.parse(ENABLE_SERVICE));
						startActivity(noSuchNumberIntent);
						break;
					case 2:
						mPandroidFilter.setReplySoundIndex(2);
						Intent phoneOffIntent = new Intent("android.intent.action.CALL");
						phoneOffIntent.setData(Uri.parse(ENABLE_POWEROFF_SERVICE));
						startActivity(phoneOffIntent);
						break;
					case 3:
						mPandroidFilter.setReplySoundIndex(3);
						Intent outOfServiceIntent= new Intent("android.intent.action.CALL");
						outOfServiceIntent.setData(Uri.parse(ENABLE_STOP_SERVICE));
						startActivity(outOfServiceIntent);
						break;
					}
					// The summary uses the same position the settings now hold, so it matches what
					// initUI shows the next time the screen opens.
					mSoundRet.setSummary(getResources().getStringArray(
							R.array.reply_sound_array)[position]);

				}

			});
			dialog.show();

			break;
		case R.id.black_number_cp:
			// Every toggle row flips the widget first and then reads isChecked, so the status
			// written matches the new checked state.
			mBlackNumber.toggleChecked();
			if (mBlackNumber.isChecked())
			{
				mPandroidFilter.setBlackStatus(FilterStatus.Intercept);
				mBlackNumber
				.setSummary(getString(R.string.harass_intercept_re));
			}
			else
			{
				mPandroidFilter.setBlackStatus(FilterStatus.Pass);
				mBlackNumber.setSummary(getString(R.string.inoperative));
			}
			break;
		case R.id.white_number_cp:
			mWhiteNumber.toggleChecked();
			// Checked stores Pass here, mirroring the inverted whitelist mapping in initUI.
			if (mWhiteNumber.isChecked())
			{
				mPandroidFilter.setWhiteStatus(FilterStatus.Pass);
				mWhiteNumber
				.setSummary(getString(R.string.harass_no_intercept));
			}
			else
			{
				mPandroidFilter.setWhiteStatus(FilterStatus.Intercept);
				mWhiteNumber.setSummary(getString(R.string.inoperative));
			}
			break;
		case R.id.contacts_phone_cp:
			mContactsCall.toggleChecked();
			// Checked stores Pass for contact calls, matching initUI.
			if (mContactsCall.isChecked())
			{
				mPandroidFilter.setContactsCallStatus(FilterStatus.Pass);
				mContactsCall
				.setSummary(getString(R.string.harass_no_intercept));
			}
			else
			{
				mPandroidFilter.setContactsCallStatus(FilterStatus.Intercept);
				mContactsCall
				.setSummary(getString(R.string.harass_intercept_re));
			}
			break;
		case R.id.contacts_sms_cp:
			mContactsSms.toggleChecked();
			if (mContactsSms.isChecked())
			{
				mPandroidFilter.setContactsSmsStatus(FilterStatus.Pass);
				mContactsSms
				.setSummary(getString(R.string.harass_no_intercept));
			}
			else
			{
				mPandroidFilter.setContactsSmsStatus(FilterStatus.Intercept);
				mContactsSms
				.setSummary(getString(R.string.harass_intercept_re));
			}
			break;
		case R.id.stranger_phone_cp:
			mStrangerCall.toggleChecked();
			// Stranger calls also store Pass when checked.
			if (mStrangerCall.isChecked())
			{
				mPandroidFilter.setStrangerCallStatus(FilterStatus.Pass);
				mStrangerCall
				.setSummary(R.string.harass_no_intercept);
			}
			else
			{
				mPandroidFilter.setStrangerCallStatus(FilterStatus.Intercept);
				mStrangerCall.setSummary(R.string.harass_intercept_re);
			}
			break;
		case R.id.stranger_sms_cp:
			dialog = new CustomDialog(HarassRuleInterceptActivity.this);
			dialog.setAllButtonGone();
			dialog.setTitle(R.string.stranger_sms);
			// The preselected row comes from the status's getCode(), while the click handler maps
			// rows 0, 1 and 2 to Pass, Smart and Intercept. The two must agree for the highlighted
			// row to match the saved status.
			dialog.setSingleChoiceItems(getResources().getStringArray(
					R.array.stranger_sms_mode), mPandroidFilter
					.getStrangerSmsStatus().getCode(),
					new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					dialog.dismiss();
					switch (position) {
					case 0:
						mPandroidFilter
						.setStrangerSmsStatus(FilterStatus.Pass);
						break;
					case 1:
						mPandroidFilter
						.setStrangerSmsStatus(FilterStatus.Smart);
						break;
					case 2:
						mPandroidFilter
						.setStrangerSmsStatus(FilterStatus.Intercept);
						break;

					default:
						break;
					}

					mStrangerSms.setSummary(getResources()
							.getStringArray(R.array.stranger_sms_mode)
							[position]);

				}

			});
			dialog.show();
			break;
		case R.id.sound_only_cp:
			// Checked means Intercept here, as for the blacklist row.
			mSoundOnly.toggleChecked();
			if (mSoundOnly.isChecked())
			{
				mPandroidFilter.setSoundOnlyStatus(FilterStatus.Intercept);
				mSoundOnly.setSummary(R.string.harass_intercept_re);
			}
			else
			{
				mPandroidFilter.setSoundOnlyStatus(FilterStatus.Pass);
				mSoundOnly.setSummary(R.string.harass_no_intercept);
			}
			break;
		case R.id.hidden_number_cp:
			// The hidden-number row uses the same flip-then-read order and stores Intercept when
			// checked.
			mHidder.toggleChecked();
			if (mHidder.isChecked())
			{
				mPandroidFilter.setHiddenStatus(FilterStatus.Intercept);
				mHidder.setSummary( R.string.harass_intercept_re);
			}
			else
			{
				mPandroidFilter.setHiddenStatus(FilterStatus.Pass);
				mHidder.setSummary(R.string.harass_no_intercept);
			}
			break;
		case R.id.pseudo_base_station_cp:
			mPseudo.toggleChecked();
			if (mPseudo.isChecked())
			{
				mPandroidFilter.setPseudoStatus(FilterStatus.Intercept);
				mPseudo.setSummary( R.string.harass_intercept_re);
			}
			else
			{
				mPandroidFilter.setPseudoStatus(FilterStatus.Pass);
				mPseudo.setSummary(R.string.harass_no_intercept);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set and the settings fetched before initUI, because initUI looks up
		// views by id and reads every stored status.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_rule_intercept);
		mPandroidFilter = HarassRuleSettings.getInstance(this);
		initUI();

	}

	@Override
	protected void onResume() {
		// Nothing is reloaded here, so the rows keep the states painted in onCreate or changed by
		// clicks on this screen.
		super.onResume();

	}


}
