/*
 * Screen for advanced harassment-interception options shown as checkbox preferences. initUI binds
 * the six preferences and the title bar, loads the night-interception flag from HarassRuleSettings
 * and enables the night whitelist only when that flag is on. onCreate then registers this activity
 * as click listener on all six. Toggling night interception writes the new state back under the
 * night_intercept_toggle key and enables or disables the whitelist to match.
 */
package com.torrovik.mobileguard.harass;

import android.os.Bundle;
import android.view.View;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.support.TitleBar.OnBackClickListener;

import unnamed.HarassRuleSettings;

/***
 * 骚扰拦截高级设置类
 */
public class HarassCloudSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private CheckBoxPreference interceptNightWhitelist,// 短信夜间模式白名单
			interceptNight,
			// 夜间模式
			interceptCycle,
			// 循环拦截
			interceptTime, // 实时拦截
			interceptNightTime,// 夜间时间自定义
			interceptReplySound;// 自动回复开场白

	private TitleBar tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harasscloudsetting);
		initUI();
		interceptNightWhitelist.setOnClickListener(this);
		interceptNight.setOnClickListener(this);
		interceptCycle.setOnClickListener(this);
		interceptTime.setOnClickListener(this);
		interceptNightTime.setOnClickListener(this);
		interceptReplySound.setOnClickListener(this);
	}

	private void initUI() {
		interceptNightWhitelist = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_night_whitelist);
		interceptNight = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_night);
		interceptCycle = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_cycle);
		interceptTime = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_time);
		interceptNightTime = (CheckBoxPreference) findViewById(R.id.harass_cloud_setting_intercept_night_time);
		interceptReplySound = (CheckBoxPreference) findViewById(R.id.harass_phone_intercept_reply_sound);
		tb = (TitleBar) findViewById(R.id.tb);
		tb.setOnBackClickListener(new OnBackClickListener() {

			@Override
			public void onBackClick() {
				finish();
			}
		});
		tb.showBackButton();
		boolean nm = HarassRuleSettings.getInstance(this).isNightInterceptEnabled();
		interceptNight.setChecked(nm);
		// Read from the checkbox just set, so the whitelist starts enabled exactly when night
		// interception is stored as on.
		interceptNightWhitelist.setEnabled(interceptNight.isChecked());
	}

	@Override
	protected void onAfterSetContentView() {
		super.onAfterSetContentView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.harass_cloud_setting_intercept_night:
			interceptNight.toggleChecked();
			// Written after toggling, so the stored value is the new state that initUI reads the
			// next time the screen opens.
			HarassRuleSettings.getInstance(this).prefs.put("night_intercept_toggle", interceptNight.isChecked());
			interceptNightWhitelist
					.setEnabled(interceptNight.isChecked());
			break;
		case R.id.harass_cloud_setting_intercept_night_whitelist:
			// Changes only the on-screen check state; nothing is written to settings here.
			interceptNightWhitelist.toggleChecked();
			break;
		// Clicks on the other four registered preferences land here and have no effect.
		default:
			break;
		}
	}
}
