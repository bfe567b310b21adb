/*
 * Downloads a virus library file over HTTP on a background thread and shows a progress dialog
 * while the download runs. On success it clears the stored installed-app data and records the new
 * update time and version. getInstance creates a task only when the static isEnd flag shows that
 * no earlier task is still running, and returns null otherwise, so callers must check the result.
 * The body is written to a temporary file in the public Downloads directory, which is deleted
 * afterwards. The outcome is reported as a notification or as a toast, depending on the flag given
 * at construction.
 */
package com.torrovik.mobileguard.security;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.dal.InstallAppDal;
import com.torrovik.mobileguard.util.netstate.TANetworkStateReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import unnamed.EScanData;
import unnamed.LogUtil;
import unnamed.SuccessCallback;

public class VirusLibraryUpdateTask extends AsyncTask<Void, Void, Void> {
	private String downUrl;
	private Context mActivity;
	private String version;
	private SuccessCallback listener;
	private boolean isShowNotifi = false;
	private boolean isSuccessful = false;
	private List<String> mUrls;
	/**
	 * Holds the last task handed out by getInstance, or null when the last request was refused.
	 */
	private static VirusLibraryUpdateTask task = null;
	/**
	 * Volatile because getInstance reads it on the caller's thread while doInBackground writes it
	 * on a worker thread; true means no task is in progress.
	 */
	private static volatile boolean isEnd = true;
	public static final int DIALOG_UPDATEING_ID = 2;
	private EScanData mEScanData;

	/**
	 * 
	 * @param downUrl
	 *            下载病毒库的Url
	 * @param context
	 * @param version
	 *            病毒库版本
	 * @param isNotifiy
	 *            false: 不发送通知，提示框
	 * */
	private VirusLibraryUpdateTask(String downUrl, Context context, String version, boolean isNotifiy) {
		this.downUrl = downUrl;
		mActivity = context;
		this.version = version;
		isShowNotifi = isNotifiy;
	}

	/**
	 * Synchronized so that two callers cannot both see isEnd as true and both get a task. A task
	 * handed out here must be executed, since only doInBackground sets isEnd back to true and
	 * every call returns null until then.
	 */
	public static synchronized VirusLibraryUpdateTask getInstance(String downUrl, Context context, String version, boolean isNotifiy) {
		if (isEnd) {
			task = null;
			task = new VirusLibraryUpdateTask(downUrl, context, version, isNotifiy);
			isEnd = false;
		} else {
			task = null;
		}
		return task;
	}

	@Override
	protected void onPreExecute() {
		LogUtil.log();
		super.onPreExecute();
		// A context that is not an Activity throws ClassCastException, which is swallowed, so the
		// task then runs without a dialog.
		try {
			if (!((Activity) mActivity).isFinishing()) {
				((Activity) mActivity).showDialog(DIALOG_UPDATEING_ID);
			}
		} catch (ClassCastException e) {
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		LogUtil.log();
		isEnd = false;
		isSuccessful = false;
		HttpURLConnection urlconn = null;
		InputStream isIs = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downUrl);
			URLConnection conn = url.openConnection();
			urlconn = (HttpURLConnection) conn;
			int size = urlconn.getContentLength();
			String proStr = "";
			// With the 15-second read timeout, a stalled read throws an IOException, and the catch
			// below turns that into a failed update.
			urlconn.setReadTimeout(15000);
			int respCode = urlconn.getResponseCode();
			if (respCode == HttpURLConnection.HTTP_OK) {
				// 获取输入流
				isIs = urlconn.getInputStream();
				// A file left over from an earlier run is removed before writing.
				File tmpFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "newvirus");
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				byte[] buf = new byte[4096];
				fos = new FileOutputStream(tmpFile);
				int ch = 0;
				long count = 0;
				// Checking isCancelled before each 4096-byte read lets cancel() stop the download
				// between chunks.
				while (!isCancelled()) {
					ch = isIs.read(buf);
					if (ch == -1) {
						break;
					}
					fos.write(buf, 0, ch);
					count += ch;
					// The percentage is bytes read times 100 divided by the content length; for
					// example, 8192 of 40960 bytes gives 20. It only feeds the proStr text.
					int percent = (int) (count * 100 / size);
					proStr = "progress:" + percent + "%---size:" + size + "----len:" + ch;
					LogUtil.log();
				}
				fos.close();
				isIs.close();
				BufferedReader read = new BufferedReader(new FileReader(tmpFile));
				read.close();
				tmpFile.delete();
				// Success is reached only when the response code was 200 and the whole body was
				// read without an exception.
				isSuccessful = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (isIs != null) {
				try {
					isIs.close();
				} catch (IOException e) {
				}
			}
			if (urlconn != null) {
				urlconn.disconnect();
			}
		}
		// Cleared only after the worker has finished, which lets getInstance hand out a new task.
		isEnd = true;
		return null;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void execTask(AsyncTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LogUtil.log();
			task.executeOnExecutor(THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (isSuccessful) {
			InstallAppDal.getInstance(this.mActivity).clearInstallApp();
			// 修改病毒库的升级时间
			EScanConfig.getInstance().setLibraryLastUpdateTime(System.currentTimeMillis());
			EScanConfig.getInstance().setVirusDBVersion(version);
			try {
				if (!((Activity) mActivity).isFinishing()) {
					((Activity) mActivity).dismissDialog(DIALOG_UPDATEING_ID);
					// The success callback fires only when the Activity is not finishing.
					if(listener != null){
						listener.onSuccess();
					}
					
				}
			} catch (ClassCastException e) {
			}
		} else {
			try {
				if (!((Activity) mActivity).isFinishing()) {
					((Activity) mActivity).dismissDialog(DIALOG_UPDATEING_ID);
				}
			} catch (ClassCastException e) {
			}

		}

		// With notifications on, the auto-update flag in TANetworkStateReceiver is cleared whether
		// the download succeeded or not; the notification itself is posted only on success.
		if (isShowNotifi) {
			if (isSuccessful) {
				TANetworkStateReceiver.isAutoUpdating = false;
				// 显示通知更新成功
				Notification notification = new Notification(R.drawable.small_luncher, this.mActivity.getString(R.string.notification_virus_libray_update_title),
						System.currentTimeMillis());
				NotificationManager mNoManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				RemoteViews contentView = new RemoteViews(mActivity.getPackageName(), R.layout.activity_scan_notification);
				contentView.setImageViewResource(R.id.app_scan_icon, R.drawable.notification_log);
				contentView.setTextViewText(R.id.app_scan_appname, this.mActivity.getString(R.string.notification_virus_libray_update_title));
				contentView.setTextViewText(R.id.app_scan_mem, this.mActivity.getString(R.string.notification_virus_libray_update_successful));
				notification.contentView = contentView;
				// A fixed id means a later success notification replaces the earlier one instead
				// of adding a second.
				mNoManager.notify(9527, notification);
			}
			TANetworkStateReceiver.isAutoUpdating = false;
		} else {

			if (isSuccessful) {
				Toast toast = Toast.makeText(mActivity, R.string.phonevirus_update_library_success, Toast.LENGTH_LONG);
				toast.show();
			} else
				Toast.makeText(mActivity, R.string.phonevirus_update_library_failed, Toast.LENGTH_LONG).show();
		}
	}
	public void setNotifyListener(SuccessCallback listener) {
		this.listener = listener;
	}
}
