/*
 * Shows the privacy room's entry screen, with tiles for photos, files, videos and contacts. The
 * first three tiles all go through one plugin item, looked up by a fixed label and opened at a
 * named screen. The contacts tile opens an in-app activity directly. A state listener on that
 * plugin item hides the three icons while the plugin is enabled and shows them otherwise. A
 * receiver for closing system dialogs is registered in onCreate and released, along with the
 * listener, in onDestroy.
 */
package com.torrovik.mobileguard.module.privacyroom;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactMainActivity;

import unnamed.CloseDialogReceiver;
import unnamed.PluginItem;
import unnamed.PluginManager;
import unnamed.PluginManagerHolder;
import unnamed.PluginStateListener;
import unnamed.TitleClickListener;

public class PrivacyMainActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout imgLayout;
	private LinearLayout fileLayout;
	private LinearLayout videoLayout;
	private LinearLayout contactLayout;
	private TitleBar titleBar;
	ImageView picIcon;
	ImageView videoIcon;
	ImageView fileIcon;
	private PluginItem fileManager;
	private Toast toast;
	/**
	 * Registered in onCreate and unregistered in onDestroy; nulling it there prevents a second
	 * unregister.
	 */
	private CloseDialogReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_main);
		final PluginManager holder = PluginManagerHolder.getInstance();
		imgLayout = (LinearLayout) findViewById(R.id.ll_privacy_img);
		fileLayout = (LinearLayout) findViewById(R.id.ll_privacy_file);
		videoLayout = (LinearLayout) findViewById(R.id.ll_privacy_video);
		contactLayout = (LinearLayout) findViewById(R.id.ll_privacy_contact);
		picIcon = (ImageView) findViewById(R.id.pic_unuse_icon);
		videoIcon = (ImageView) findViewById(R.id.video_unuse_icon);
		fileIcon = (ImageView) findViewById(R.id.file_unuse_icon);
		titleBar = (TitleBar) findViewById(R.id.title_privacy_main);
		titleBar.setOnTitleClickListener(new TitleClickListener(this));
		imgLayout.setOnClickListener(this);
		fileLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		// One toast is created with empty text and reused through setText, so a new message
		// replaces the one shown instead of queueing another toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		// Null when no plugin carries this label; launchFeature then only reports failure.
		fileManager = holder.findByLabel("文件管理");
		if (fileManager != null) {

			// The icons are hidden at start only when the item is enabled and its plugin is
			// loaded; otherwise they keep their layout visibility.
			if(fileManager.isEnabled()&&fileManager.plugin!=null){
				picIcon.setVisibility(View.GONE);
				videoIcon.setVisibility(View.GONE);
				fileIcon.setVisibility(View.GONE);
			}
			// Assigning replaces any listener already on the shared item, so only this activity's
			// icons follow later state changes.
			fileManager.listener = new PluginStateListener() {

				@Override
				public void onEnabledChanged(boolean enabled) {
					if (picIcon != null) {
						picIcon.setVisibility(enabled ? View.GONE
								: View.VISIBLE);
						videoIcon
								.setVisibility(enabled ? View.GONE : View.VISIBLE);
						fileIcon
								.setVisibility(enabled ? View.GONE : View.VISIBLE);
					}
				}
			};

		}
		closeReceiver = new CloseDialogReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(closeReceiver, filter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_privacy_img:
		
			launchFeature("com.torrovik.privacyroom.encode.view.ShowEncodePhotoActivity");
			break;
		case R.id.ll_privacy_file:

			launchFeature("com.torrovik.privacyroom.encode.view.ShowEncodeFileActivity");
			break;
		case R.id.ll_privacy_video:
		
			launchFeature("com.torrovik.privacyroom.encode.view.ShowEncodeVideoActivity");
			break;
		case R.id.ll_privacy_contact:
			
			Intent intent = new Intent();
			intent.setClass(this, PrivacyContactMainActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Takes the class name of the screen to open inside the plugin. If the plugin is enabled, that
	 * screen opens. If it is disabled and no plugin is loaded, the item is looked up again and
	 * activated without a target screen. If it is disabled but loaded, the user is told to enable
	 * it. With no item, failure is reported.
	 */
	private void launchFeature(String local) {

		if (fileManager != null) {
			if (fileManager.isEnabled()) {
				fileManager.activate(this, local);
			} else {
				if (fileManager.plugin == null) {
				
					PluginItem plugin = PluginManagerHolder.getInstance().findByLabel("文件管理");
					if (plugin != null) {					
						plugin.activate(this);
					}
				} else {
					toast.setText("请您到添加更多功能中启用文件管理");
					toast.show();
				}
			}

		} else {
			toast.setText("启动功能失败");
			toast.show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		if (fileManager != null) {
			// Clearing the listener stops the shared plugin item from holding on to this activity
			// and its views after destruction.
			fileManager.listener = null;
			fileManager = null;
		}
	}
}
