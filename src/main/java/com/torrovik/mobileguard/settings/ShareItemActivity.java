/*
 * Lists share targets as clickable rows. Four rows call shareTo with a package name, and the
 * message row opens an SMS composer. shareTo builds an ACTION_SEND intent and asks PackageManager
 * for matching activities. It picks the first whose package or class name contains the given
 * string and launches it restricted to that package. The image variant writes the launcher icon to
 * a PNG on external storage, attaches it and targets one fixed activity. A toast is shown when no
 * activity matches.
 */
package com.torrovik.mobileguard.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.LogUtil;

/**
 * 分享内容，分享到微信、朋友圈、腾讯微薄、新浪微薄、短信<br>
 * 分享图片
 */
public class ShareItemActivity extends Activity implements View.OnClickListener {

	private TitleBar titleBar;
	private SettingCheckBox weixinCheckBox;
	private SettingCheckBox momentsCheckBox;
	private SettingCheckBox tencentWeiboCheckBox;
	private SettingCheckBox sinaWeiboCheckBox;
	private SettingCheckBox messageCheckBox;

	private Intent shareIntent;
	private File imageFile;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbp_share_to_weixin: // 贴换分享到微信
			// The second argument selects image sharing. Only the second row passes true.
			shareTo("com.tencent.mm", false);
			break;
		case R.id.cbp_share_to_moments: // 贴换分享到朋友圈
			shareTo("com.tencent.mm", true);
			break;
		case R.id.cbp_share_to_tencent_weibo: // 贴换分享到腾讯微博
			shareTo("com.tencent.wblog", false);
			break;
		case R.id.cbp_share_to_sina_weibo: // 贴换分享到新浪微博
			shareTo("com.sina.weibo", false);
			break;
		case R.id.cbp_share_to_message: // 贴换分享到短信
			try {
				// Opens the SMS composer with the share text in "sms_body". Failures, such as no
				// app handling smsto:, are only printed.
				String content = getString(R.string.shared_et_content);
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", content);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Matches on a package-name fragment. The flag m switches to image sharing with a fixed target
	 * component.
	 */
	private void shareTo(String shareto, boolean m) {
		String content = "";
		// Only for the package string used by the first two rows, the hint text is appended to the
		// share text.
		if (shareto.equals("com.tencent.mm")) {	
			content = getString(R.string.shared_et_content)
					+ " "
					+ getString(R.string.shared_et_content_hint);
		} else {
			content = getString(R.string.shared_et_content);
		}
		shareIntent = new Intent(Intent.ACTION_SEND);
		if (m) {
			shareIntent.setType("image/*");
		} else {
			shareIntent.setType("text/plain");
		}
		final PackageManager pm = getPackageManager();
		// Asks for every activity that accepts ACTION_SEND with the chosen MIME type.
		List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
		boolean found = false;
		// With no candidates at all, it returns without showing the no-app toast.
		if (activityList.isEmpty()) {
			return;
		}
		
		for (final ResolveInfo app : activityList) {

			// Only the candidate names are lowercased, so shareto must already be lowercase. The
			// first match wins because of the break below.
			if ((app.activityInfo.packageName.toLowerCase().contains(shareto)) || (app.activityInfo.name.toLowerCase().contains(shareto))) {
				
				shareIntent.putExtra(Intent.EXTRA_TEXT, content);
				found = true;
				if (m) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						shareIntent.putExtra("Kdescription", content);// 朋友圈的描述文字
						ComponentName com = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
						// An explicit component takes precedence over the package set later, so
						// the intent resolves to exactly this activity.
						shareIntent.setComponent(com);
						
						//保存图片
						Bitmap imageBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						File externalStorageDirectory = Environment
								.getExternalStorageDirectory();
						File path = externalStorageDirectory.getAbsoluteFile();
						// The icon is written once to <external
						// storage>/mobile_guard/mobileguard.png and then reused, because it is
						// rewritten only when missing.
						imageFile = new File(path, "/mobile_guard/mobileguard.png");
						if (!imageFile.exists()) {
							try {
								imageFile.getParentFile().mkdirs();
								imageFile.createNewFile();
								FileOutputStream fileoutputstream = new FileOutputStream(imageFile);
								try {
									imageBitMap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
									fileoutputstream.flush();
								} finally {
									fileoutputstream.close();
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								// An IOException deletes the partial file, so the next share tries
								// to write it again.
								e.printStackTrace();
								imageFile.delete();
							}
						}
						// The image is attached only if the file exists after the write attempt.
						if (imageFile.exists()) {
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
						}
					}
				}
				shareIntent.setPackage(app.activityInfo.packageName);
				break;
			}
		}
		LogUtil.info("dev", "found33333333-----" + found);
		// found is true only if a candidate matched. Otherwise a toast reports that no app is
		// available.
		if (found) {
			startActivity(shareIntent);
		} else {
			Toast.makeText(ShareItemActivity.this, getString(R.string.share_no_app), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shareitem);

		titleBar = (TitleBar) findViewById(R.id.tb_share_item);
		
		weixinCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_weixin);// 分享到微信
		momentsCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_moments);// 分享到朋友圈
		tencentWeiboCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_tencent_weibo);// 分享到腾讯微薄
		sinaWeiboCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_sina_weibo);// 分享到新浪微薄
		messageCheckBox = (SettingCheckBox) findViewById(R.id.cbp_share_to_message);// 分享到短信

		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
			@Override
			public void onRightClicked(View titlebar, View v) {
			}

			@Override
			public void onRight2Clicked(View titlebar, View v) {

			}

			@Override
			public void onLeftClicked(View titlebar, View v) {
				ShareItemActivity.this.finish();
			}
		});

		weixinCheckBox.setOnClickListener(this);
		momentsCheckBox.setOnClickListener(this);
		tencentWeiboCheckBox.setOnClickListener(this);
		sinaWeiboCheckBox.setOnClickListener(this);
		messageCheckBox.setOnClickListener(this);

	}

}
