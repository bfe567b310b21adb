/*
 * Lets the user pick one of five share rows and sends an ACTION_SEND intent to the first installed
 * activity whose package or class name contains a given id. onClick maps each row's view id to an
 * id and a timeline flag. shareTo then sets the MIME type, queries the package manager, adds the
 * text and, for the timeline case, a PNG written to external storage, and starts the matched
 * activity. shareIntent and imageFile are fields that each share overwrites.
 */
package com.torrovik.mobileguard.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Telephony;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.support.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.ShareItemClickListener;

public class ShareItemActivity extends Activity implements
		View.OnClickListener {

	// view
	private TitleBar titleBar;
	private SettingCheckBox weixinCheckBox;
	private SettingCheckBox momentsCheckBox;
	private SettingCheckBox tencentWeiboCheckBox;
	private SettingCheckBox sinaWeiboCheckBox;
	private SettingCheckBox messageCheckBox;

	// intent
	private Intent shareIntent;

	/**
	 * Built at field initialisation with this activity and registered on the title bar in initUI.
	 */
	View.OnClickListener titleBarListener = new ShareItemClickListener(this);

	// share file
	private File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareitem);
		initUI();
	}

	private void shareTo(String title, boolean isWeixinTimeLine) {
		String content = "";
		// Only this exact package id gets the hint appended after a space; every other id gets the
		// content string alone.
		if (title.equals("com.tencent.mm")) {
			content = getString(R.string.shared_et_content) + " "
					+ getString(R.string.shared_et_content_hint);
		} else {
			content = getString(R.string.shared_et_content);
		}
		shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		if (isWeixinTimeLine) {
			shareIntent.setType("image/*");
		} else {
			shareIntent.setType("text/plain");
		}
		PackageManager pkManager = getPackageManager();
		List<ResolveInfo> resInfo = pkManager.queryIntentActivities(
				shareIntent, 0);
		if (!resInfo.isEmpty()) {
			boolean flag = false;
			for (ResolveInfo print : resInfo) {
				// Both names are lowercased and tested with contains, so any package whose name
				// includes the id matches. The loop breaks on the first hit, so the order of
				// resInfo decides which app is used.
				if (print.activityInfo.packageName.toLowerCase().contains(
						title)
						|| print.activityInfo.name.toLowerCase().contains(
								title)) {
					// set content extra
					shareIntent.putExtra(Intent.EXTRA_TEXT, content);
					// set timeline feature and general feature
					if (isWeixinTimeLine
							&& Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
						shareIntent.putExtra(
								"Kdescription",
								content);
						// An explicit component is set for the timeline screen. setPackage still
						// runs below, and the component decides the target when the intent
						// resolves.
						ComponentName comp = new ComponentName(
								"com.tencent.mm",
								"com.tencent.mm.ui.tools.ShareToTimeLineUI");
						shareIntent.setComponent(comp);
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_launcher);
						imageFile = new File(Environment
								.getExternalStorageDirectory()
								.getAbsoluteFile()
								+ "/mobile_guard/mobileguard" + ".png");
						// The PNG is written only when it is absent, so later shares reuse the
						// same file. The parent directories are created first because
						// createNewFile fails when the directory does not exist.
						if (!imageFile.exists()) {
							try {
								imageFile.getParentFile().mkdirs();
								imageFile.createNewFile();
								FileOutputStream fos = new FileOutputStream(
										imageFile);
								// The finally block closes the stream even if compress or flush
								// throws. An IOException then deletes the partial file so the
								// exists check below does not attach it.
								try {
									bitmap.compress(Bitmap.CompressFormat.PNG, 100,
											fos);
									fos.flush();
								} finally {
									fos.close();
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
								imageFile.delete();
							}
						}
						// If the write failed, the share goes ahead without the stream extra.
						if (imageFile.exists()) {
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.fromFile(imageFile));
						}
					}
					// set package
					shareIntent
							.setPackage(print.activityInfo.packageName);
					// set flag
					flag = true;
					break;
				}
			}
			// flag is still false only when no handler matched the id.
			if (!flag) {
				Toast.makeText(this, getString(R.string.share_no_app),
						Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(shareIntent);
		}
	}

	/**
	 * All five rows use this activity as their click listener, and onClick tells them apart by
	 * view id.
	 */
	private void initUI() {
		titleBar = (TitleBar) findViewById(R.id.tb_share_item);
		weixinCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_weixin);
		momentsCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_moments);
		tencentWeiboCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_tencent_weibo);
		sinaWeiboCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_sina_weibo);
		messageCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_message);
		titleBar.setListener(titleBarListener);
		// register listeners
		weixinCheckBox.setOnClickListener(this);
		momentsCheckBox.setOnClickListener(this);
		tencentWeiboCheckBox.setOnClickListener(this);
		sinaWeiboCheckBox.setOnClickListener(this);
		messageCheckBox.setOnClickListener(this);
	}

	private void saveImgToSD(){
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		imageFile = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/mobile_guard/mobileguard" + ".png");
		if (!imageFile.exists()) {
			try {
				imageFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbp_share_to_weixin:
			shareTo("com.tencent.mm", false);
			break;
		case R.id.cbp_share_to_moments:
			shareTo("com.tencent.mm", true);
			break;
		case R.id.cbp_share_to_tencent_weibo:
			shareTo("com.tencent.wblog", false);
			break;
		case R.id.cbp_share_to_sina_weibo:
			shareTo("com.sina.weibo", false);
			break;
		case R.id.cbp_share_to_message:
			// From API 19 up, the SMS app is found by querying broadcast receivers for
			// SMS_DELIVER_ACTION, and the first package returned is used as the match id.
			if(Build.VERSION.SDK_INT > 18){
				// share with the package that receives SMS deliveries
				PackageManager pm = getPackageManager();
				Intent intent = new Intent();
				intent.setAction(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
				List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
				String packages[] = new String[resolveInfos.size()];
				for(int i = 0; i < resolveInfos.size(); i++){
					packages[i] = resolveInfos.get(i).activityInfo.packageName;
				}
				// If no receiver is found, a toast is shown and the case exits without calling
				// shareTo.
				if (packages.length == 0) {
					Toast.makeText(this, getString(R.string.share_no_app),
							Toast.LENGTH_SHORT).show();
					break;
				}
				shareTo(packages[0], false);
			}else{
				// On API 18 and below, a fixed package id is used instead of the query.
				shareTo("com.android.mms", false);
			}
			break;
		default:
			break;
		}
	}

}
