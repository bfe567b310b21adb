/*
 * Shows an upgrade dialog built from an UpgradeInfo passed in the "UPSAFT" extra: size, version, a
 * notes list and two buttons. On entry it sets a download flag in the app data store and fetches
 * the notification and download services. Listeners built with this activity, the dialog and the
 * info handle confirm, cancel, dismiss and key events, and can reach the settings and notification
 * manager through the static getters. onNewIntent swaps in the newer intent without rebuilding the
 * dialog.
 */
package com.torrovik.mobileguard.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.FactoryUpDialog;
import unnamed.UpdateCancelListener;
import unnamed.UpdateConfirmListener;
import unnamed.UpdateDismissListener;
import unnamed.UpdateInfoAdapter;
import unnamed.UpdateKeyListener;
import unnamed.UpgradeInfo;

public class UpdateActivity extends Activity {

	private AppPreferences settings;
	private NotificationManager notificationManager;
	private DownloadManager downloadManager;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static NotificationManager getNotificationManager(UpdateActivity instance) {
		return instance.notificationManager;
	}
	public static AppPreferences getSettings(UpdateActivity instance) {
		return instance.settings;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = TAApplication.getInstance().getDataStore();
		// The flag keyed by MainSetActivity.isDownload is set to true as soon as the screen opens,
		// before the user chooses either button.
		settings.put(MainSetActivity.isDownload, true);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// downloadManager stays null at API 8 and below.
		if (Build.VERSION.SDK_INT > 8) {
			downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		}
		Intent intent = getIntent();
		Calendar now = Calendar.getInstance();
		Date dtNow = new Date(System.currentTimeMillis());
		now.setTime(dtNow);

		// Requires extras holding a serializable "UPSAFT" value. info.size is parsed as a decimal
		// byte count and formatted for display by Formatter.
		UpgradeInfo info = (UpgradeInfo) intent.getExtras().getSerializable(
				"UPSAFT");

		FactoryUpDialog dialog = new FactoryUpDialog(this);
		dialog.setTitle(R.string.cmcc_warm_noti);
		dialog.setSizeText("大小："+Formatter.formatFileSize(this, Long.parseLong(info.size)));
		if (info.version.length() >= 9) {
			info.version.substring(6, 9);
		}
		// The labels go on btn_left and btn_middle, and the click listeners below are attached to
		// the same two ids.
		dialog.setButtonText(R.id.btn_left, "立即升级");
		dialog.setButtonText(R.id.btn_middle, "取消升级");
		dialog.setVersionText(info.version);

		ListView lv = dialog.getListView();
		lv.setDivider(null);
		List<String> list = info.updateNotes;
		lv.setAdapter(new UpdateInfoAdapter(this, list));

		dialog.setButtonClickListener(R.id.btn_left, new UpdateConfirmListener(this, dialog, info));
		dialog.setButtonClickListener(R.id.btn_middle, new UpdateCancelListener(this, dialog));
		dialog.setOnDismissListener(new UpdateDismissListener(this));
		dialog.setOnKeyListener(new UpdateKeyListener(this));

		dialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest extras. onCreate does not run
		// again, so the dialog already shown stays as it was.
		setIntent(intent);
		Log.d("updater", "onNewIntent");
	}
}
