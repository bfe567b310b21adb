/*
 * Shows a result dialog for the installed app most recently flagged as infected and posts a
 * matching status-bar notification. onCreate reads the app name and package from EScanConfig
 * rather than from the launching intent, builds the title and HTML message from string resources,
 * and wires two buttons. The left button opens the uninstall screen for that package, cancels the
 * notification and closes; the middle button only closes. Tapping the notification reopens this
 * activity, which reads EScanConfig again.
 */
package com.torrovik.mobileguard.security;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

/**
 * 显示新安装应用的病毒扫描结果
 */
public class DialogActivity extends Activity implements View.OnClickListener {

	private String packagename;
	private String appname_notion;
	private String sCan_notion;
	private String vrius_notion_content;
	private String appname;
	private String appcontent;
	private String appremind;

	private NotificationManager manager;
	/**
	 * One fixed id for notify and cancel, so a new notification replaces the previous one and
	 * uninstalling removes it.
	 */
	public static final int NOTICE_ID = 1222;

	private Button btn_left;
	private Button btn_middle;

	public TextView mTitle;
	public TextView mMsg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉dialog自带的title
		super.onCreate(savedInstanceState);
		EScanConfig config = EScanConfig.getInstance();
		appname_notion = config.getAppInstallVirusCurrentName();
		packagename = config.getAppInstallVirusCurrentPackage();
		setContentView(R.layout.activity_dialog_scan);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_middle = (Button) findViewById(R.id.btn_middle);
		appremind=getApplicationContext().getString(R.string.phonevirus_app_remind);
		// The name wrapped in red font markup; it is only carried as an extra on the
		// notification's intent.
		appname="<font color='red'>"+appname_notion+"</font>";
		sCan_notion=getString(R.string.cmcc_warm).toString();
		vrius_notion_content=getString(R.string.phonevrius_notion_content,appname_notion);
		appcontent=getApplicationContext().getString(R.string.phonevrius_app_content,appname_notion);
		mTitle=(TextView) findViewById(R.id.dialog_factory_title);
		mMsg=(TextView) findViewById(R.id.dialog_factory_msg);
		mTitle.setText(appremind);
		// Html.fromHtml turns any markup in the formatted resource text into styled spans.
		mMsg.setText(Html.fromHtml(appcontent));
		btn_left.setText(R.string.phonevrius_dismount);
		btn_middle.setText(R.string.phonevirus_forget);
		btn_left.setOnClickListener(this);
		btn_middle.setOnClickListener(this);
		notityMe();

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				unloaded(packagename);
				// 卸载后继续关闭对话框
			case R.id.btn_middle:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * 卸载木马病毒
	 */
	public void unloaded(String packagename) {
		// setPackage limits the uninstall screen to that one installer package. If nothing there
		// handles ACTION_DELETE, the package limit is cleared so the system installer is used.
		Uri packageUri = Uri.parse("package:"
				+ packagename);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
				packageUri);
		uninstallIntent
				.setPackage("com.android.packageinstaller");
		if (uninstallIntent.resolveActivity(getPackageManager()) == null) {
			uninstallIntent.setPackage(null);
		}
		startActivity(uninstallIntent);
		// The uninstall screen lets the user back out, so the notification is cleared whether or
		// not the app is removed.
		manager.cancel(NOTICE_ID);
	}

	/**
	 * 在通知栏中创建notification
	 */
	@SuppressWarnings("deprecation")
	private void notityMe() {
		// The deprecated constructor takes the small icon, the ticker text and a timestamp of now;
		// the custom RemoteViews layout below replaces the default content.
		Notification notification = new Notification(R.drawable.logovrius_small, sCan_notion,
				System.currentTimeMillis());
		RemoteViews content = new RemoteViews(getPackageName(),
				R.layout.activity_scan_notification);
		content.setImageViewResource(R.id.app_scan_icon,
				R.drawable.logovrius);
		content.setTextViewText(R.id.app_scan_appname, sCan_notion);
		content.setTextViewText(R.id.app_scan_mem,Html.fromHtml(vrius_notion_content));
		notification.contentView = content;
		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("appname", appname);
		intent.putExtra("packagename", packagename);
		// Request code 0 and no flags, so an existing PendingIntent for an equal intent is
		// returned as is.
		notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		manager.notify(NOTICE_ID, notification);
	}

}
