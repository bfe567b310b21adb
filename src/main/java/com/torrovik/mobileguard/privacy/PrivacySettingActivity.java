/*
 * Shows the privacy settings screen with three rows: an app-lock switch, change password and
 * change security answer. The switch state lives in AppPreferences under "app_lock_switch",
 * defaults to on, and each toggle also starts WatchDogService. Change password chooses its target
 * from the "DiffYUser" marker that the first-login path of PrivacyPasswordAnswerActivity writes.
 * Both change rows launch their screen with FLAG_ACTIVITY_NO_HISTORY and finish this one.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAApplication;
import com.torrovik.mobileguard.service.WatchDogService;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;

import unnamed.AppPreferences;
import unnamed.GestureHelper;
import unnamed.PreferenceUtils;
import unnamed.SettingTitleBackListener;

public class PrivacySettingActivity extends BaseActivity implements
		View.OnClickListener {

	TitleBar titleBar;
	/**
	 * Shared key for the app-lock switch in AppPreferences; it is public static so other classes
	 * can read the same setting.
	 */
	public static String appLockKey = "app_lock_switch";

	CheckBoxPreference appLockSwitch;
	CheckBoxPreference updatePasswordPref;
	CheckBoxPreference updateAnswerPref;

	private AppPreferences settings;
	private Intent watchDogIntent;// 启动服务

	private SharedPreferences userPrefs;
	private String pendingValue = "";
	private GestureHelper passwordHelper;

	/**
	 * Must run before anything reads settings; onCreate calls it before setChecked.
	 */
	private void initElse() {
		settings = TAApplication.getInstance().initDataStore();
		watchDogIntent = new Intent(this, WatchDogService.class);
	}

	private void initonclick() {
		titleBar.setOnBackListener(this);
		appLockSwitch.setChecked(settings.getBoolean(appLockKey, true));
		appLockSwitch.setOnClickListener(this);
		updatePasswordPref.setOnClickListener(this);
		updateAnswerPref.setOnClickListener(this);
	}

	/**
	 * Back always goes to PrivacyMenuActivity and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, PrivacyMenuActivity.class));
		finish();
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// The displayed state is flipped first, and the new value is then saved. The service is
		// started whether the lock was turned on or off.
		case R.id.cp_applock_switch: {
			// 更新显示
			appLockSwitch.toggleChecked();
			// 保存设定
			settings.putBoolean(appLockKey, appLockSwitch.isChecked());
			// 启动WatchDogService
			startService(watchDogIntent);
		}
			break;

		case R.id.cp_update_password: {
			// Only the exact value "DiffYUser" selects gesture re-verification; the default "" or
			// any other value leads to PrivacyAgainOldPassActivity.
			String tagNumberTrue = userPrefs
					.getString("DiffYUser", "");
			userPrefs.getString("priva_password_real", "");
			// 通过新用户流程设置过密码
			if (tagNumberTrue.equals("DiffYUser")) {
				intent = new Intent(this, PrivacyAgainVerifyGesturePassActivity.class);
				// With NO_HISTORY, the target leaves no back-stack entry once the user navigates
				// away. Since this screen also finishes, Back from there does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				finish();
			} else {
				intent = new Intent(this,
						PrivacyAgainOldPassActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				finish();

			}

		}
			break;
		case R.id.cp_update_answer: {

			// The answer-change screen is launched the same way, without history, and this screen
			// finishes.
			intent = new Intent(this,
					PrivacyAgainSectureQuestuonActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			finish();

		}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacysetting);
		titleBar = (TitleBar) findViewById(R.id.tb_privacyStting);
		appLockSwitch = (CheckBoxPreference) findViewById(R.id.cp_applock_switch);
		updatePasswordPref = (CheckBoxPreference) findViewById(R.id.cp_update_password);
		updateAnswerPref = (CheckBoxPreference) findViewById(R.id.cp_update_answer);
		passwordHelper = new GestureHelper(getApplicationContext());
		userPrefs = PreferenceUtils.getPreferences(getApplicationContext());
		initElse();
		titleBar.setOnBackListener(this);
		appLockSwitch.setChecked(settings.getBoolean(appLockKey, true));
		appLockSwitch.setOnClickListener(this);
		updatePasswordPref.setOnClickListener(this);
		updateAnswerPref.setOnClickListener(this);

		// The left title button gets its own SettingTitleBackListener after the back listener set
		// above.
		titleBar.setLeftButton("", new SettingTitleBackListener(this));
	}
}
