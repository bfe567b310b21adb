/*
 * Settings screen for the SMS interception rules. onCreate binds one toggle row per rule and a
 * mask overlay, then refreshState copies the stored HarassSettings values into the rows. Most
 * click cases write a new FilterRule code to HarassSettings and then call refreshState, so a row
 * shows what was stored rather than its own flipped state. While the service switch is off, the
 * mask is visible and every rule row shows unchecked; tapping the mask only shows a toast. The
 * stranger row opens a single-choice dialog instead of toggling, the keyword row opens another
 * screen, and both ignore repeated taps within 500 ms.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.FilterRule;
import unnamed.HarassSettings;

/**
 * 短消息拦截规则设置界面
 */
public class HarassSettingSmsActivity extends BaseActivity implements
		View.OnClickListener {


	/**
	 * Obtained in onCreate; every read and write below goes through HarassSettings' static
	 * methods.
	 */
	private HarassSettings settings;

	private TitleBar titleBar;

	private SettingCheckBox serviceCheckBox;
	private SettingCheckBox blackRuleCheckBox;
	private SettingCheckBox whiteRuleCheckBox;
	private SettingCheckBox contactRuleCheckBox;
	private SettingCheckBox fakeStationCheckBox;
	SettingCheckBox strangerRuleCheckBox;
	private SettingCheckBox keywordRuleCheckBox;

	/**
	 * Kept as a field so the item listener built in onClick can dismiss the dialog after a choice
	 * is made.
	 */
	DialogFactory dialog;

	/**
	 * Overlay made visible while the SMS service is off; its clicks show a toast and skip
	 * refreshState.
	 */
	private ImageView maskView;

	// 防止短时间内快速点击两次
	private long lastClickTime = System.currentTimeMillis();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_setting_sms);

		titleBar = (TitleBar) findViewById(R.id.title_harass_setting_sms);
		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {

			@Override
			public void onRightClicked(View btn, View title) {
			}

			@Override
			public void onRight2Clicked(View btn, View title) {
			}

			@Override
			public void onLeftClicked(View btn, View title) {
				finish();
			}
		});

		// 短消息拦截服务
		serviceCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_sms_service);
		// 黑名单
		blackRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_sms_rule_black);
		// 白名单
		whiteRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_sms_rule_white);
		// 联系人
		contactRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_sms_rule_contact);
		// 伪基站短信
		fakeStationCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_sms_rule_fakeStation);
		// 陌生人
		strangerRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_sms_rule_stranger);
		// 关键字
		keywordRuleCheckBox = (SettingCheckBox) findViewById(R.id.scb_harass_setting_sms_rule_keyword);

		maskView = (ImageView) findViewById(R.id.iv_harass_setting_sms_mask);

		serviceCheckBox.setOnClickListener(this);

		blackRuleCheckBox.setOnClickListener(this);
		whiteRuleCheckBox.setOnClickListener(this);
		contactRuleCheckBox.setOnClickListener(this);
		fakeStationCheckBox.setOnClickListener(this);

		strangerRuleCheckBox.setOnClickListener(this);
		keywordRuleCheckBox.setOnClickListener(this);

		maskView.setOnClickListener(this);

		// Runs before the first refreshState call reads the stored values.
		settings = HarassSettings.getInstance(this);

		refreshState();
	}


	/**
	 * 刷新显示数据
	 */
	private void refreshState() {

		serviceCheckBox.setChecked(HarassSettings.isSmsServiceState());

		// The rule rows are filled only while the service is on; otherwise the else branch blanks
		// them.
		if (serviceCheckBox.getChecked()) {

			maskView.setVisibility(View.GONE);

			// 黑名单
			FilterRule blackMode = FilterRule.fromCode(HarassSettings.getSmsRuleBlack());
			// Only Block shows this row checked; any other stored code, including Invalid, shows
			// it unchecked.
			if (blackMode == FilterRule.Block) {
				blackRuleCheckBox.setChecked(true);
			} else {
				blackRuleCheckBox.setChecked(false);
			}
			// The description shows the label of whichever mode is stored, not just checked or
			// unchecked.
			blackRuleCheckBox.setContentDescription(blackMode.label);

			// 白名单
			FilterRule whiteMode = FilterRule.fromCode(HarassSettings.getSmsRuleWhite());
			// Unlike the blacklist row, this row is checked only for Accept.
			if (whiteMode == FilterRule.Accept) {
				whiteRuleCheckBox.setChecked(true);
			} else {
				whiteRuleCheckBox.setChecked(false);
			}
			whiteRuleCheckBox.setContentDescription(whiteMode.label);

			// 联系人
			FilterRule contactMode = FilterRule.fromCode(HarassSettings.getSmsRuleContact());
			// Inverted mapping: the contact row is checked unless contacts are accepted, which
			// matches onClick storing Block when checked and Accept when unchecked.
			if (contactMode == FilterRule.Accept) {
				contactRuleCheckBox.setChecked(false);
			} else {
				contactRuleCheckBox.setChecked(true);
			}
			contactRuleCheckBox.setContentDescription(contactMode.label);

			// 伪基站短信
			FilterRule fakeStationMode = FilterRule.fromCode(HarassSettings.prefs.getInt(
					"setting_sms_rule_fake_station", FilterRule.Block.code));
			// The fake-station code is read straight from its preference key with Block as the
			// default, so a device that never saved this rule shows the row checked.
			if (fakeStationMode == FilterRule.Block) {
				fakeStationCheckBox.setChecked(true);
			} else {
				fakeStationCheckBox.setChecked(false);
			}
			fakeStationCheckBox.setContentDescription(fakeStationMode.label);

			// 陌生人
			FilterRule strangerMode = FilterRule.fromCode(HarassSettings.getSmsRuleStranger());
			// The stranger row shows checked unless strangers are accepted.
			strangerRuleCheckBox.setChecked(strangerMode == FilterRule.Block
					|| strangerMode == FilterRule.Smart);
			// Shows the label of the stored mode, so Block and Smart can be told apart even though
			// both show the row checked.
			strangerRuleCheckBox.setContentDescription(strangerMode.label);
		} else {
			// Only the display is blanked. The stored rule codes are untouched, so they show again
			// when the service is switched back on.
			maskView.setVisibility(View.VISIBLE);
			blackRuleCheckBox.setChecked(false);
			blackRuleCheckBox.hideContentDescription();
			whiteRuleCheckBox.setChecked(false);
			whiteRuleCheckBox.hideContentDescription();
			contactRuleCheckBox.setChecked(false);
			contactRuleCheckBox.hideContentDescription();
			fakeStationCheckBox.setChecked(false);
			fakeStationCheckBox.hideContentDescription();
			strangerRuleCheckBox.setChecked(false);
			strangerRuleCheckBox.hideContentDescription();
		}

	}

	@Override
	public void finish() {
		// Every exit through finish, including the title bar's left button, returns result code 2
		// to the caller.
		setResult(2);
		super.finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scb_harass_setting_sms_service:
			// Each toggle case flips the box first, then stores the code for the new state. The
			// refreshState call at the end re-reads what was stored.
			serviceCheckBox.setChecked(!serviceCheckBox.getChecked());
			HarassSettings.setSmsServiceState(serviceCheckBox.getChecked());
			break;
		// Turning the row off stores Invalid rather than Accept, and refreshState shows that as
		// unchecked.
		case R.id.scb_harass_setting_sms_rule_black:
			blackRuleCheckBox.setChecked(!blackRuleCheckBox.getChecked());
			if (blackRuleCheckBox.getChecked()) {
                HarassSettings.setSmsRuleBlack(FilterRule.Block.code);
			} else {
                HarassSettings.setSmsRuleBlack(FilterRule.Invalid.code);
			}
			break;
		// Turning the row off stores Invalid, which refreshState shows as unchecked because only
		// Accept counts as on.
		case R.id.scb_harass_setting_sms_rule_white:
			whiteRuleCheckBox.setChecked(!whiteRuleCheckBox.getChecked());
			if (whiteRuleCheckBox.getChecked()) {
                HarassSettings.setSmsRuleWhite(FilterRule.Accept.code);
			} else {
                HarassSettings.setSmsRuleWhite(FilterRule.Invalid.code);
			}
			break;
		// Checked stores Block and unchecked stores Accept, the inverse of the mapping that
		// refreshState uses to read this rule.
		case R.id.scb_harass_setting_sms_rule_contact:
			contactRuleCheckBox.setChecked(!contactRuleCheckBox.getChecked());
			if (contactRuleCheckBox.getChecked()) {
                HarassSettings.setSmsRuleContact(FilterRule.Block.code);
			} else {
                HarassSettings.setSmsRuleContact(FilterRule.Accept.code);
			}
			break;
		// Unchecked stores Accept, which refreshState shows as unchecked because only Block counts
		// as on.
		case R.id.scb_harass_setting_sms_rule_fakeStation:
			fakeStationCheckBox.setChecked(!fakeStationCheckBox.getChecked());
			if (fakeStationCheckBox.getChecked()) {
                HarassSettings.setSmsRuleFakeStation(FilterRule.Block.code);
			} else {
                HarassSettings.setSmsRuleFakeStation(FilterRule.Accept.code);
			}
			break;
		case R.id.scb_harass_setting_sms_rule_stranger:
			// 陌生人
			FilterRule storedStranger = FilterRule.fromCode(HarassSettings.getSmsRuleStranger());
			// Re-syncs the row with the stored value instead of flipping it; this rule changes
			// only through the dialog choice.
			strangerRuleCheckBox.setChecked(storedStranger == FilterRule.Block
					|| storedStranger == FilterRule.Smart);

			// item click listener define
            AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
                    // Dialog positions map to codes position + 1. For example, tapping the second
                    // item (position 1) stores code 2, and the row then shows the label of
                    // FilterRule.fromCode(2).
                    HarassSettings
							.setSmsRuleStranger(position + 1);
					FilterRule mode = FilterRule.fromCode(position + 1);
					strangerRuleCheckBox.setContentDescription(mode.label);
					// Needed because the refreshState call at the end of onClick ran when the
					// dialog opened, before any choice was made.
					refreshState();
					dialog.dismiss();
				}
			};

			// dialog
			// 忽略 500ms 内的重复点击
			if (System.currentTimeMillis() - lastClickTime < 500
					&& System.currentTimeMillis() - lastClickTime > 0) {
				// Example: if the last accepted tap was at t=1000 ms and the next comes at t=1300
				// ms, the 300 ms gap lies inside (0, 500), so the tap is dropped and refreshState
				// is skipped. The timestamp starts at construction time, so a tap in the first 500
				// ms is also dropped.
				return;
			}
			lastClickTime = System.currentTimeMillis();

			// A new dialog is built on each accepted tap, and the field is overwritten, so the
			// listener dismisses the most recent one.
			dialog = new DialogFactory(this);
			// With the buttons hidden, the dialog closes only when an item is tapped or when it is
			// cancelled some other way.
			dialog.setAllButtonGone();
			dialog.setTitle(R.string.harass_setting_sms_rule_stranger);
			String[] strs = {
                    FilterRule.Block.label,
                    FilterRule.Accept.label,
                    FilterRule.Smart.label };
			dialog.setSingleChoiceItems(strs,
					HarassSettings.getSmsRuleStranger() - 1, itemClickListener);
			dialog.show();

			break;

		case R.id.scb_harass_setting_sms_rule_keyword:
			if (System.currentTimeMillis() - lastClickTime < 500
					&& System.currentTimeMillis() - lastClickTime > 0) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			// refreshState still runs after this, but it does not touch the keyword row.
			startActivity(new Intent(this,
					HarassInterceptKeyWordsActivity.class));
			break;

		case R.id.iv_harass_setting_sms_mask:
			Toast.makeText(this,
					getString(R.string.harass_setting_sms_srv_sms_harass_toast),
					Toast.LENGTH_SHORT).show();
			// Returns early so refreshState is skipped, because nothing was changed.
			return;
		}
		refreshState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

}
