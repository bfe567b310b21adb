/*
 * Shows an update prompt for an app description passed in the launching intent under the key
 * UPSAFT, then either passes that description to DownService or cancels. The shared AppSettings
 * download flag is set to true on entry and back to false when the user cancels or presses back.
 * Notification 1561 is cancelled whenever the dialog is dismissed.
 */
package com.torrovik.mobileguard.settings;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AppInfoBean;
import unnamed.AppSettings;
import unnamed.FactoryUpDialog;
import unnamed.LogUtil;
import unnamed.UpdateInfoAdapter;

public class UpdateActivity extends BaseActivity {
	private DownloadManager downloadManager;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	AppSettings updateConfig;
	NotificationManager notificationManager;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks a download as in progress as soon as the prompt opens; the cancel and back paths
		// are the only places here that clear it.
		updateConfig = AppSettings.getInstance(this);
		updateConfig.setDownload(true);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// DownloadManager exists only from API level 9, so on older systems this field stays null.
		if (Build.VERSION.SDK_INT > 8) {
			downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		}

		Intent intent = getIntent();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));

		// The launching intent must carry extras; getExtras() returns null when there are none,
		// and this line would then throw.
		final AppInfoBean appinfo = (AppInfoBean) intent.getExtras()
				.getSerializable("UPSAFT");

		final FactoryUpDialog updateDialog = new FactoryUpDialog(this);
		updateDialog.setTitle(R.string.cmcc_warm_noti);
		// The version field is parsed as a byte count and shown as a readable size; a non-numeric
		// value throws NumberFormatException.
		updateDialog.setSizeText("大小："+Formatter.formatFileSize(this, Long.parseLong(appinfo.version)));
		if (appinfo.path.length() >= 9) {
			appinfo.path.substring(6, 9);
		}
		updateDialog.setButtonText(R.id.btn_left, "立即升级");
		updateDialog.setButtonText(R.id.btn_middle, "取消升级");
		updateDialog.setVersionText(appinfo.path);
		ListView app_info = updateDialog.getListView();
		app_info.setDivider(null);
		List<String> info = appinfo.items;
		app_info.setAdapter(new UpdateInfoAdapter(this, info));

		updateDialog.setButtonClickListener(R.id.btn_left, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing here also fires the dismiss listener below, which cancels
				// notification 1561.
				updateDialog.dismiss();
				Intent upIntent = new Intent(UpdateActivity.this,
						DownService.class);
				Bundle bundle = new Bundle();
				// The same bean goes to the service under the same UPSAFT key, so the service
				// reads it the way this activity did.
				bundle.putSerializable("UPSAFT", appinfo);
				upIntent.putExtras(bundle);
				startService(upIntent);
				UpdateActivity.this.finish();
			}
		});
		updateDialog.setButtonClickListener(R.id.btn_middle, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				notificationManager.cancel(1561);
				updateConfig.setDownload(false);
				UpdateActivity.this.finish();
			}
		});
		updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				notificationManager.cancel(1561);
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// OnKeyListener is called for both key down and key up, so this block can run
				// twice per press. Returning false leaves the key unconsumed, so the dialog still
				// handles back itself.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					updateConfig.setDownload(false);
					UpdateActivity.this.finish();
				}
				return false;
			}
		});
		updateDialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new intent, but the dialog built in onCreate from the old
		// one is not rebuilt.
		setIntent(intent);
		LogUtil.debug("tester", "onNewIntent");
	}
}
