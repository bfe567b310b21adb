/*
 * Antivirus settings screen: onCreate binds seven SettingCheckBox rows and routes their clicks to
 * onClick, and onResume reloads the four toggle states from AntivirusSettings. A toggle click
 * flips the stored setting and the box together, and two rows open the ignore and log screens. The
 * update row shows a blocking progress dialog, calls VirusDbManager.updateVirusDb and maps its
 * callback codes to message codes. Those codes go through messageHandler, which turns them into
 * toasts, so the callbacks show no toast themselves.
 */
package com.torrovik.mobileguard.module.antivirus.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import unnamed.AntivirusSettings;
import unnamed.VirusDbCallback;
import unnamed.VirusDbManager;
import unnamed.WeakHandler;

/**
 * 病毒防护-设置
 * 
 */
public class VirusSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Four toggles mirror AntivirusSettings values, and timingScanCheckBox is bound to the app
	 * install monitoring setting, not to a timing value; ignoreCheckBox and logCheckBox only open
	 * other screens, and updateDbCheckBox starts a virus database update.
	 */
	private SettingCheckBox timingScanCheckBox;
	private SettingCheckBox autoCloudScanCheckBox;
	private SettingCheckBox autoUpdateDbCheckBox;
	private SettingCheckBox scanSdcardCheckBox;
	private SettingCheckBox ignoreCheckBox;
	private SettingCheckBox logCheckBox;
	private SettingCheckBox updateDbCheckBox;

	/**
	 * Kept across clicks and reused; onClick rebuilds it when it is null or owned by a different
	 * activity.
	 */
	ProgressDialog progressDialog;
	// 消息: 256 已是最新, 257 更新成功, 258 更新失败, 259 网络不可用
	WeakHandler messageHandler = new WeakHandler<VirusSettingActivity>(this) {
		@Override
		public final void onMessage(Message msg) {
			// Any code other than the four listed is dropped without a toast.
			switch (msg.what) {
			case 257:
				Toast.makeText(
						getApplicationContext(),
						R.string.av_setting_update_library_success,
						Toast.LENGTH_SHORT).show();
				break;
			case 256:
				Toast.makeText(getApplicationContext(),
						R.string.av_setting_library_highest,
						Toast.LENGTH_SHORT).show();
				break;
			case 258:
				Toast.makeText(getApplicationContext(),
						R.string.av_setting_update_library_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case 259:
				Toast.makeText(getApplicationContext(),
						R.string.network_is_not_available, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each toggle reads the stored value, not the box, then writes its negation to both; for
		// example, a stored false makes the box checked and saves true.
		if (v == this.timingScanCheckBox) {
			boolean value = AntivirusSettings.isAppInstallMonitoring();
			this.timingScanCheckBox.setChecked(!value);
			AntivirusSettings.setAppInstallMonitoring(!value);
		} else if (v == this.autoCloudScanCheckBox) {
			// 自动云查询
			boolean value = AntivirusSettings.isAutoCloudScan();
			this.autoCloudScanCheckBox.setChecked(!value);
			AntivirusSettings.setAutoCloudScan(!value);
		} else if (v == this.autoUpdateDbCheckBox) {
			boolean value = AntivirusSettings.isAutoUpdateDb();
			this.autoUpdateDbCheckBox.setChecked(!value);
			AntivirusSettings.setAutoUpdateDb(!value);
		} else if (v == this.scanSdcardCheckBox) {
			// 扫描SD卡关键目录
			boolean value = AntivirusSettings.isScanSdCard();
			this.scanSdcardCheckBox.setChecked(!value);
			AntivirusSettings.setScanSdCard(!value);
		} else if (v == this.ignoreCheckBox) {
			// 忽略程序目录
			startActivity(new Intent(this, VirusIgnoreActivity.class));
		} else if (v == this.logCheckBox) {
			// 查询日志
			startActivity(new Intent(this, VirusLogActivity.class));
		} else if (v == this.updateDbCheckBox) {
			if (null == progressDialog
					|| progressDialog.getOwnerActivity() != this) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在更新病毒库，请稍等...");
				progressDialog.setCancelable(false);
			}
			// The dialog cannot be cancelled, so it stays up until onResult or onError dismisses
			// it; both callbacks dismiss it even for codes they do not otherwise handle.
			progressDialog.show();

			VirusDbManager.updateVirusDb(new VirusDbCallback() {
				@Override
				public final void onResult(int result) {
					if (null != progressDialog && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// Results 0 (already latest) and 1 (updated) both stamp the last update time,
					// while 2 reports failure without touching it.
					switch (result) {
					case 0:
						AntivirusSettings.setLastUpdateTime(System
								.currentTimeMillis());
						messageHandler.sendEmpty(256);
						break;
					case 1:
						AntivirusSettings.setLastUpdateTime(System
								.currentTimeMillis());
						messageHandler.sendEmpty(257);
						break;
					case 2:
						messageHandler.sendEmpty(258);
						break;
					default:
						break;
					}
				}

				@Override
				public final void onError(int errorCode) {
					if (null != progressDialog && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// Error 1 reports no network, and 3 and 4 share failure message 258; any other
					// code shows nothing.
					switch (errorCode) {
					case 1:
						messageHandler
								.sendEmpty(259);
						break;
					case 3:
						messageHandler
								.sendEmpty(258);
						break;
					case 4:
						messageHandler
								.sendEmpty(258);
						break;
					default:
						break;
					}
				}

			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.antivirus_setting);

		((TitleBar) this.findViewById(R.id.av_setting_titleBar))
				.setOnTitleClickListener(new TitleBar.TitleClickListener() {
					// Only the left title button does anything: it closes the screen.
					@Override
					public final void onLeftClicked(View leftButton,
							View titleView) {
						finish();
					}

					@Override
					public void onRightClicked(View v, View v2) {
					}

					@Override
					public void onRight2Clicked(View v, View v2) {
					}

				});

		this.timingScanCheckBox = (SettingCheckBox) this
				.findViewById(R.id.av_setting_timing_scan);
		this.autoCloudScanCheckBox = (SettingCheckBox) this
				.findViewById(R.id.av_setting_auto_cloud_scan);
		this.autoUpdateDbCheckBox = (SettingCheckBox) this
				.findViewById(R.id.av_setting_auto_update_db);
		this.scanSdcardCheckBox = (SettingCheckBox) this
				.findViewById(R.id.av_setting_scan_sdcard);
		this.ignoreCheckBox = (SettingCheckBox) this
				.findViewById(R.id.av_setting_ignore);
		this.logCheckBox = (SettingCheckBox) this
				.findViewById(R.id.av_setting_log);
		this.updateDbCheckBox = (SettingCheckBox) this
				.findViewById(R.id.av_setting_update_db);

		// All seven rows share onClick, which tells them apart by reference comparison.
		this.timingScanCheckBox.setOnClickListener(this);
		this.autoCloudScanCheckBox.setOnClickListener(this);
		this.autoUpdateDbCheckBox.setOnClickListener(this);
		this.scanSdcardCheckBox.setOnClickListener(this);
		this.ignoreCheckBox.setOnClickListener(this);
		this.logCheckBox.setOnClickListener(this);
		this.updateDbCheckBox.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Reloading here, not only in onCreate, keeps the toggles in step with settings changed
		// while another screen was in front; the three action rows carry no state to restore.
		super.onResume();

		// 刷新状态
		this.timingScanCheckBox
				.setChecked(AntivirusSettings.isAppInstallMonitoring());
		this.autoCloudScanCheckBox
				.setChecked(AntivirusSettings.isAutoCloudScan());
		this.autoUpdateDbCheckBox.setChecked(AntivirusSettings.isAutoUpdateDb());
		this.scanSdcardCheckBox.setChecked(AntivirusSettings.isScanSdCard());
	}

}
