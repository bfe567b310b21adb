/*
 * Downloads an update package described by the AppInfoBean passed under the "UPSAFT" extra, shows
 * its progress in a system-alert dialog, mirrors the progress in ongoing notification 1561 once
 * the dialog is hidden, and opens the package installer when the download finishes. The first
 * start creates the DownloadTask. Any later start while a task exists and no dialog is up rebuilds
 * the dialog at the current progress. The listener callbacks, the click handlers and resetState
 * all share the flags cancelled, inBackground, notifyPending, lastNotifiedProgress and
 * dialogResult. Failures post notification 1652, which restarts this service when tapped.
 */
package com.torrovik.mobileguard.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;

import java.io.File;

import unnamed.AppInfoBean;
import unnamed.AppSettings;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.NetworkUtils;

public class DownService extends Service {
	AppInfoBean updateInfo; // 更新的app对象
	AppSettings settings; //全局配置
	/**
	 * Static, so showProgressNotification and the listener update the same notification object
	 * that is later redrawn under id 1561.
	 */
	public static NotificationManager notificationManager = null;
	public static Notification notification;
	public static RemoteViews remoteViews;
	// 对话框
	DialogFactory dialog;
	// 下载任务
	DownloadTask downloadTask;
	// 对话框布局
	View dialogView;
	TextView progressText;
	ProgressBar progressBar;
	// 根据下载的进程 刷新
	int progress = 0;
	// 点击取消升级按钮
	Boolean cancelled = false;
	// 点击隐藏窗口按钮
	Boolean inBackground = false;
	// 进度条提升时，显示
	Boolean notifyPending = false;
	// 显示进度增加
	int lastNotifiedProgress = 0;

	/**
	 * Static and set while a rebuilt dialog is open, so that repeated starts do not stack several
	 * dialogs.
	 */
	public static Boolean dialogShowing = false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != notificationManager){
			// 结束时服务结束，取消下载失败的通知
			notificationManager.cancel(1652);
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		settings = AppSettings.getInstance(this);
		// Fetched on every start, because the listener and the click handlers use this field to
		// post and cancel notifications.
		notificationManager = 
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 网络链接是否可用的
		boolean isNetAvailable = NetworkUtils.isNetworkConnected(DownService.this);
		if (isNetAvailable) {
			// 是否重复启动服务
			if (null == downloadTask && null != intent) {
				Bundle extras = intent.getExtras();
				AppInfoBean info = null;
				if (extras != null) {
					 info = (AppInfoBean) extras.getSerializable("UPSAFT");
				}
				if (null != info){
					updateInfo = info;
				}
				// 下载目录
				File downloadFilePath = new File(Environment
						.getExternalStorageDirectory(),
						Environment.DIRECTORY_DOWNLOADS);
				if (!downloadFilePath.exists()) {
					downloadFilePath.mkdirs();
				}
				// 对象不为空，开始下载
				if (updateInfo != null) {
					// 取消 失败的通知
					notificationManager.cancel(1652);
					String APKname = updateInfo.label.substring(updateInfo.label.lastIndexOf("=")+1);
					File fileOld = new File(downloadFilePath, APKname);
					// Deletes any earlier copy, so the task writes a fresh file.
					if (fileOld.exists()) {
						fileOld.delete();
					}
					// 创建下载的缓存文件
					File downloadFAPKPath = new File(Environment
							.getExternalStorageDirectory(),
							Environment.DIRECTORY_DOWNLOADS);
					if (!downloadFAPKPath.exists()) {
						downloadFAPKPath.mkdirs();
					}
					String downLoadURL = downloadFAPKPath.getAbsolutePath();
					// The version string must hold only digits, or Long.parseLong throws
					// NumberFormatException before the task starts.
					downloadTask = new DownloadTask(updateInfo.label,Long.parseLong(updateInfo.version),listener,downLoadURL,APKname);
					 downloadTask.execute();
				}
			}else if (null != downloadTask  && !dialogShowing){
				// 新建标题为升级对话框
				 dialog = new DialogFactory(this);
				 // TYPE_SYSTEM_ALERT lets a Service show a dialog without an activity window.
				 dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				 dialogView = dialog
						.addView(R.layout.dialog_factory_progress);
				 dialog.setTitle(R.string.cmcc_warm_up);
				 // 设置左边按钮 显示文字
				 dialog.setButtonText(R.id.btn_left, "隐藏窗口");
				 // 设置中间按钮 显示文字
				 dialog.setButtonText(R.id.btn_middle, "取消升级");
				 progressBar = (ProgressBar) dialogView
						.findViewById(R.id.progress);
				 progressBar.setMax(100);
				 progressBar.setProgress(progress);
					// 进度显示文本框
				 progressText = (TextView) dialogView.findViewById(R.id.dialog_factory_progress);
				 progressText.setText("正在下载，已下载" + progress + "%！");
				 dialogShowing = true;
				 // Resets the result so that onDismiss can tell a plain dismissal from a cancel.
				 dialogResult = 0;
				 dialog.setButtonOnClickListener(R.id.btn_left,
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 占位设置后台运行
							inBackground = true;
							dialog.dismiss();

						}
					});
				 dialog.setButtonOnClickListener(R.id.btn_middle,
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 取消下载
							settings.setDownload(false);
							// 对话框的对话结果
							dialogResult = 1;
							// Set before dismiss, so onDismiss sees the cancel and does not mark
							// the download as running in the background.
							cancelled = true;
							if (null != downloadTask) { 
								downloadTask.cancel(true);
							}
							// 取消 正在更新的通知
							notificationManager.cancel(1561);
							dialog.dismiss();
						}
					});
				 // Any dismissal that is not a cancel counts as moving the download to the
				 // background. Clearing dialogShowing lets the next start reopen the dialog.
				 dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dlg) {
							if (!cancelled && !inBackground
									&& dialogResult == 0)
								inBackground = true;
							dialogShowing = false;
						}
					});
				dialog.show();
			}
		} else {
			// 没网络时提示
			Toast.makeText(this, getString(R.string.network_is_not_available),
					Toast.LENGTH_SHORT).show();
			// 取消 下载失败的通知
			notificationManager.cancel(1652);
			// With no network the download flag is cleared and the failure notification is posted,
			// so the user can retry by tapping it.
			settings.setDownload(false);
			showFailedNotification(DownService.this);
		}
		
		return super.onStartCommand(intent, flags, startId);

	}

	// 重置参数
	public final void resetState() {
		// Clearing downloadTask makes the next onStartCommand start a new download instead of
		// reopening the dialog. The progress field and dialogResult are left unchanged.
		cancelled = false;
		inBackground = false;
		notifyPending = false;
		lastNotifiedProgress = 0;
		dialogShowing = false;
		downloadTask = null;
	}
	// 显示下载失败提示
	public static void showFailedNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.about_us_logo,
				"下载失败", System.currentTimeMillis());
		notification.icon = R.drawable.small_luncher;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_download_flunk);
		// Removes the progress notification, so only the failure entry remains.
		notificationManager.cancel(1561);
		// The tap restarts this service with no extras. A retry therefore relies on updateInfo
		// still being held by a running instance.
		Intent intent = new Intent(context, DownService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(1652, notification);
	}
	public final void showProgressNotification(Context context){
		// Builds the ongoing progress notification from the current progress value. The static
		// notification and remoteViews are stored, so onProgress can redraw them in place.
		notification = new Notification(R.drawable.about_us_logo,
				context.getString(R.string.notification_load),
				System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the entry from being swiped away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.small_luncher;
		
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_download);
		remoteViews.setTextViewText(R.id.load_text, "正在更新移动手机卫士，已完成" + progress
				+ "%");
		remoteViews.setProgressBar(R.id.progress_load, 100, progress, false);
		notification.contentView = remoteViews;

		Intent intent = new Intent(context, DownService.class);
		intent.putExtra("progress", progress);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,intent, 0);
		notification.contentIntent = pendingIntent;
		// 显示下载进度条
		notificationManager.notify(1561, notification);
		
	}

	// 对话框结果：0 没有结果，1 已取消或已下载完毕
	int dialogResult = 0;

	/**
	 * 监听下载进度
	 */
	DownloadListener listener = new DownloadListener() {

		// 开始下载：开启下载进度对话框
		@Override
		public void onStart() {
			// Called when the task starts. It builds the same dialog as the rebuild path but
			// starts at 0%. Here the hide button also posts the progress notification.
			dialog = new DialogFactory(DownService.this);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialogView = dialog.addView(R.layout.dialog_factory_progress);
			dialog.setTitle(R.string.cmcc_warm_up);
			// 设置左边按钮 显示文字
			dialog.setButtonText(R.id.btn_left, "隐藏窗口");
			// 设置中间按钮 显示文字
			dialog.setButtonText(R.id.btn_middle, "取消升级");
			progressBar = (ProgressBar) dialogView.findViewById(R.id.progress);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			// 进度显示文本框
			progressText = (TextView) dialogView.findViewById(R.id.dialog_factory_progress);
			progressText.setText("正在下载，已下载" + 0 + "%！");
			dialogResult = 0;
			// 左边按钮：后台下载
			dialog.setButtonOnClickListener(R.id.btn_left,
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 占位设置后台运行
							inBackground = true;
							showProgressNotification(DownService.this);
							dialog.dismiss();

						}
					});
			// 中间按钮：取消升级
			dialog.setButtonOnClickListener(R.id.btn_middle,
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cancelled = true;
							// 对话框的对话结果
							dialogResult = 1;
							// Dismissing first is safe because cancelled is already true, so
							// onDismiss does not switch to background mode.
							dialog.dismiss();
							if (null != downloadTask) {
								downloadTask.cancel(true);
							}
							// 取消下载
							settings.setDownload(false);
							// 取消 正在更新的通知
							notificationManager.cancel(1561);
						}
					});

			// 在dismiss方法被调用
			dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dlg) {
							if (!cancelled && !inBackground
									&& dialogResult == 0)
								inBackground = true;
						}
					});
			// 返回键监听
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The back key also hides the download to the background. Returning false
					// leaves the key to the dialog's default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// 占位设置后台运行
						inBackground = true;
						showProgressNotification(DownService.this);

					}

					return false;
				}
			});
			dialog.show();
		}

		// 下载过程不断调用更新进度
		@Override
		public void onProgress(int progress) {
			// Stores the value in the outer field, so a rebuilt dialog or a new notification
			// starts from it.
			DownService.this.progress = progress;
			progressBar.setProgress(progress);
			progressText.setText("正在下载，已下载" + progress + "%！");
			// On the first update after moving to the background with nothing yet sent, the
			// counter is set to the current value and one update is pushed.
			if (inBackground&& 0 == lastNotifiedProgress) {
				lastNotifiedProgress = progress;
				if(null != remoteViews){
					remoteViews
					.setTextViewText(R.id.load_text, "正在更新移动手机卫士，已完成"
							+ progress + "%");
				
					remoteViews.setProgressBar(R.id.progress_load, 100,
							progress, false);
					notification.contentView = remoteViews;
					notificationManager
							.notify(1561, notification);
				}
			}
			// Throttles updates to steps of exactly five. For example, from 12, updates are marked
			// at 17, 22 and so on. The counter also advances in the foreground, starting from 0.
			if (lastNotifiedProgress + 5 == progress) {
				lastNotifiedProgress += 5;
				notifyPending = true;
			}
			if (inBackground && notifyPending) {
				notifyPending = false;
				if(null != remoteViews){
					remoteViews
					.setTextViewText(R.id.load_text, "正在更新移动手机卫士，已完成"
							+ progress + "%");
				
					remoteViews.setProgressBar(R.id.progress_load, 100,
							progress, false);
					notification.contentView = remoteViews;
					notificationManager
							.notify(1561, notification);
				}
			}
			// At 100% the progress notification is removed, because onComplete follows.
			if (inBackground && progress == 100) {
				notifyPending = false;
				notificationManager.cancel(1561);
			}

		}

		// 下载完毕后调用执行
		@Override
		public void onComplete(String path) {
			// Setting the result before dismiss keeps onDismiss from flagging a background
			// download.
			dialogResult = 1;
			if (!cancelled) {
				// 根据路径启动安装
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + path),
						"application/vnd.android.package-archive");
				startActivity(intent);
				dialog.dismiss();
				updateInfo = null;
			}
			// Runs whether or not the download was cancelled. It clears the flag and resets state,
			// so a later start can download again.
			settings.setDownload(false);
			notificationManager.cancel(1561);
			resetState();
		}

		@Override
		public void onFailed() {
			// Closes the dialog, then replaces the progress notification with the failure one,
			// which can restart the service.
			dialog.dismiss();
			settings.setDownload(false);
			notificationManager.cancel(1561);
			showFailedNotification(DownService.this);
			resetState();

		}

	};

}
