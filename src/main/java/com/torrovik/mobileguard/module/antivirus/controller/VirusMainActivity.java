/*
 * Runs the local virus scan screen. The bottom button starts or stops a scan through VirusScanner.
 * ScanListener receives the scanner's callbacks, updates the shared fields and result lists, and
 * posts numbered messages to UiHandler. UiHandler then redraws the radar, progress bar and counts,
 * and saves scan log entries. onCreate waits until the main layout has been measured before it
 * looks up and sizes the views, then registers DataChangeHandler on EventBus to drop matching apps
 * from the result lists. onClick passes the four lists to VirusResultActivity, and onDestroy
 * clears them and flips isActive so queued UI messages are ignored.
 */
package com.torrovik.mobileguard.module.antivirus.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.HorizontalListView;
import com.torrovik.mobileguard.components.TextProgressBar;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;
import com.torrovik.mobileguard.module.antivirus.entity.VirusLogEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AntivirusListAdapter;
import unnamed.AntivirusSettings;
import unnamed.DisplayUtils;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.EventHandler;
import unnamed.ScanTask;
import unnamed.UiUtils;
import unnamed.VirusLogManager;
import unnamed.VirusScanListener;
import unnamed.VirusScanner;
import unnamed.WeakHandler;

/**
 * 杀毒主界面
 */
public class VirusMainActivity extends BaseActivity implements OnClickListener {

	HorizontalListView appListView;
	AntivirusListAdapter listAdapter;
	/**
	 * Apps shown in the horizontal list during a scan. The adapter built in onCreate wraps this
	 * same list, so UiHandler edits it in place and then calls notifyDataSetChanged.
	 */
	List<VirusAppEntity> recentEntities = new ArrayList<VirusAppEntity>(3);

	ImageView radarImage,radarLogo;
	Button bottomButton;
	TextView scanningText;
	TextProgressBar progressBar;
	View appLayout;
	TextView appVirusText, appPseudoText, appWhitelistText,appDangerText;

	Animation rotateAnimation;
	Toast toast;

	ScanTask scanTask;
	private VirusScanListener scanCallback = new ScanListener(this);
	DialogFactory cloudScanDialog;
	EventHandler dataListener = new DataChangeHandler(this);

	/**
	 * Scan results grouped by flag. onScanFinished fills them, onProgress clears them,
	 * DataChangeHandler shrinks them, and openResultActivity passes them on.
	 */
	List<VirusAppEntity> virusList = new ArrayList<VirusAppEntity>(),pseudoList = new ArrayList<VirusAppEntity>(),whitelistList = new ArrayList<VirusAppEntity>(),dangerList = new ArrayList<VirusAppEntity>();
	/**
	 * Pixel size of the main layout, read once it has been laid out and used to size the radar
	 * area.
	 */
	int viewWidth,viewHeight;
	boolean isActive;// 该Activity是否有效
	boolean isScanning = false;// 是否在扫描中
	int scanResult;//扫描结果，0为安全，-2为扫描异常，-1为扫描未完成
	long scanStartTime;//扫描开始时间
	int scanType;// 扫描的类型
	int ignoreCount; //忽略的危险数
	// 消息处理句柄
	WeakHandler<VirusMainActivity> handler = new UiHandler(this,this);

	/**
	 * 跳转结果页面
	 * 0为病毒
	 * 1为可疑
	 * 2为可信
	 */
	private void openResultActivity(int index) {
		// 跳转结果页面
		Intent intent = new Intent(VirusMainActivity.this,VirusResultActivity.class);
		// ArrayList is Serializable, so each list travels as an extra under its own key;
		// current_item picks the page to open.
		intent.putExtra("virus", (Serializable)virusList);
		intent.putExtra("danger", (Serializable)dangerList);
		intent.putExtra("pseudo", (Serializable)pseudoList);
		intent.putExtra("whitelist", (Serializable)whitelistList);
		intent.putExtra("current_item", index);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (scanTask != null && !scanTask.isRunning()) {
			scanTask.cancel();
		}
		scanTask = null;
	}

	@Override
	public void onClick(View v) {
		// Ignores a click that UiUtils treats as coming too soon after the last one, so a double
		// tap cannot start and stop a scan in one go.
		if (UiUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.av_app_virus_iv:
			openResultActivity(0);
			break;
		case R.id.av_app_pseudo_iv:
			openResultActivity(1);
			break;
		case R.id.av_app_whitelist_iv:
			openResultActivity(2);
			break;
		case R.id.av_bottom_btn:
			// When isScanning is true this press stops the scan. UiHandler also resets the flag
			// when a scan ends.
			if (isScanning) {
				if (scanTask != null && !scanTask.isRunning()) {
					scanTask.cancel();
					isScanning = false;
				}
				scanTask = null;
			} else {
				// 开始扫描
				if (scanTask != null && !scanTask.isRunning()) {
					scanTask.cancel();
					scanTask = null;
				}
				// Local variable that shadows the field: 1 when SD card scanning is off in
				// settings, 2 when it is on. The field scanType is set later, from onProgress.
				int scanType = 0;
				if (!AntivirusSettings.isScanSdCard()) {
					scanType = 1;
				} else {
					scanType = 2;
				}
				// The returned task is kept so later presses, back and destroy can cancel it;
				// progress comes back through scanCallback.
				scanTask = VirusScanner.DEFAULT.startLocalScan(scanType, scanCallback);
				isScanning = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
		setContentView(R.layout.antivirus_main);
		View mainLayout = findViewById(R.id.av_main_layout);
		// 检测mainLayout结束获得其宽高
		mainLayout.post(new Runnable() {
			@Override
			public void run() {
				viewHeight = mainLayout.getHeight();
				viewWidth = mainLayout.getWidth();
				TitleBar titleBar = (TitleBar) findViewById(R.id.av_titleBar);
				titleBar.setOnTitleClickListener(new TitleClickListener() {
					@Override
					public void onLeftClicked(View btn, View tv) {
						if (scanTask != null && !scanTask.isRunning()) {
							scanTask.cancel();
						}
						finish();
					}

					@Override
					public void onRightClicked(View btn, View tv) {
						Intent intent = new Intent(VirusMainActivity.this,VirusSettingActivity.class);
						startActivity(intent);
					}

					@Override
					public void onRight2Clicked(View btn, View tv) {
					}
				});
				radarImage = (ImageView) findViewById(R.id.av_main_radar_iv);
				radarLogo=(ImageView) findViewById(R.id.av_main_radar_logo);
				radarImage.setVisibility(View.GONE);
				radarLogo.setVisibility(View.VISIBLE);
				appListView = (HorizontalListView) findViewById(R.id.av_main_horizontalListView);
				listAdapter = new AntivirusListAdapter(VirusMainActivity.this, recentEntities);
				appListView.setAdapter(listAdapter);
				progressBar = (TextProgressBar) findViewById(R.id.av_main_progressBar);
				progressBar.setMax(100);
				scanningText = (TextView) findViewById(R.id.av_scanning_tv);
				scanningText.setText("");
				appLayout = findViewById(R.id.av_app_layout);
				appLayout.setVisibility(View.GONE);
				appVirusText = (TextView) findViewById(R.id.av_app_virus_tv);
				appDangerText = (TextView) findViewById(R.id.av_app_danger_tv);
				appPseudoText = (TextView) findViewById(R.id.av_app_pseudo_tv);
				appWhitelistText = (TextView) findViewById(R.id.av_app_whitelist_tv);
				appPseudoText.setText("");
				appVirusText.setText("");
				appWhitelistText.setText("");
				appDangerText.setText("");
				// 准备扫描的动画
				rotateAnimation = AnimationUtils.loadAnimation(VirusMainActivity.this, R.anim.anim_rotate);
				LinearInterpolator lin = new LinearInterpolator();
				rotateAnimation.setInterpolator(lin);
				bottomButton = (Button) findViewById(R.id.av_bottom_btn);
				// 设置布局大小
				RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.av_main_top_layout);
				LayoutParams topParams = topLayout.getLayoutParams();
				 
				RelativeLayout radarLayout = (RelativeLayout) findViewById(R.id.av_main_radar_layout);
				LayoutParams radarParams = radarLayout.getLayoutParams();
			
				// Height left after a 90 dp strip. The lower part takes at least 9/23 of it or 200
				// dp, and the top area gets the rest. Example: realHeight 1000 px with 200 dp at
				// 600 px gives max(391, 600) = 600, so the top area is 400 px.
				int realHeight = viewHeight - DisplayUtils.dpToPx(90.0F);
				topParams.height = realHeight - Math.max(realHeight * 9 / 23, DisplayUtils.dpToPx(200.0F));
				topLayout.requestLayout();
				// The radar is a square at 80% of the smaller of top height and view width, with
				// padding scaled by 50/525. Continuing on a 1080 px wide view: toSize 400, topSize
				// 320, padding 320*50/525 = 30, logo 160.
				int toSize = Math.min(topParams.height, viewWidth);
				int topSize = (int) (toSize * 0.8);
				int realRadarPadding = topSize * 50 / 525;
				radarParams.height =topSize;
				radarParams.width = topSize;
				radarLayout.setPadding(realRadarPadding, realRadarPadding, realRadarPadding, realRadarPadding);
				radarLayout.requestLayout();
				LayoutParams logoParams=radarLogo.getLayoutParams();
				logoParams.height=(topSize)/2;
				logoParams.width=(topSize)/2;
				radarLogo.requestLayout();
				LayoutParams listParams = findViewById(R.id.av_main_lv_layout).getLayoutParams();
				// The list fits inside the padded radar less 30 dp, and each of its three icons
				// takes a third of that width minus 10 dp.
				int realListWidth = topSize - (realRadarPadding * 2) - DisplayUtils.dpToPx(30.0F);
				listParams.width = realListWidth;
				listAdapter.iconSize = (realListWidth / 3) - DisplayUtils.dpToPx(10.0F);
				// Registered only after setup, since DataChangeHandler writes into the text views
				// found above.
				EventBus.getInstance().register(dataListener);

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scanTask != null && !scanTask.isRunning()) {
			scanTask.cancel();
		}
		scanTask = null;
		toast = null;
		isActive = false;
		EventBus.getInstance().unregister(dataListener);
		// The lists are nulled after isActive turns false. UiHandler checks isActive first, and
		// removeEntity returns false for a null list.
		if (recentEntities != null) {
			recentEntities.clear();
			recentEntities = null;
		}
		if (virusList != null) {
			virusList.clear();
			virusList = null;
		}
		if (dangerList!=null) {
			dangerList.clear();
			dangerList=null;
		}
		if (pseudoList != null) {
			pseudoList.clear();
			pseudoList = null;
		}
		if (whitelistList != null) {
			whitelistList.clear();
			whitelistList = null;
		}
	}

	/**
	 * 页面数据变化监听
	 * 
	 */
	static final class DataChangeHandler extends EventHandler {
		VirusMainActivity activity;

		DataChangeHandler(VirusMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleEvent(Event event) {
			// data[0] must be a Boolean telling whether the target is an APK file, and data[1] its
			// path or package name; null data is ignored.
			final Object[] data = event.data;
			if (data == null)
				return;
			boolean isApkFile = (Boolean) data[0];
			String pathOrPackage = (String) data[1];
			boolean removed=false;
			// The || chain stops at the first list with a match, so at most one entity is removed
			// per event, and the counts are refreshed only then. The virus count shown includes
			// danger entries, as in UiHandler case 18.
			if (removeEntity(isApkFile, pathOrPackage, activity.virusList) || removeEntity(isApkFile, pathOrPackage, activity.dangerList)
					|| removeEntity(isApkFile, pathOrPackage, activity.pseudoList)
					|| removeEntity(isApkFile, pathOrPackage, activity.whitelistList)) {
				removed=true;
			}
			if (removed) {// 有数据的变化
				activity.appVirusText.setText(activity.getString(R.string.av_number_tips,activity.virusList.size()+activity.dangerList.size()));
				activity.appDangerText.setText(activity.getString(R.string.av_number_tips,activity.dangerList.size()));
				activity.appPseudoText.setText(activity.getString(R.string.av_number_tips,activity.pseudoList.size()));
				activity.appWhitelistText.setText(activity.getString(R.string.av_number_tips,activity.whitelistList.size()));
			}
		}

		/**
		 * Matches by apkPath for APK files and by pkgName otherwise, skipping entities of the
		 * other kind. Returning right after remove ends the for-each loop, so the iterator never
		 * steps over the changed list.
		 */
		private static boolean removeEntity(boolean isApkFile, String target, List<VirusAppEntity> list) {
			if (list == null)
				return false;
			for (VirusAppEntity entity : list) {
				if (isApkFile == entity.isApkFile) {
					if (isApkFile) {
						if (target.equals(entity.apkPath)) {
							list.remove(entity);
							return true;
						}
					} else {
						if (target.equals(entity.pkgName)) {
							list.remove(entity);
							return true;
						}
					}
				}
			}
			return false;
		}

		@Override
		public String getName() {
			return "antivirus_data_notify";
		}
	}

	/**
	 * 扫描回调监听
	 * 
	 */
	static final class ScanListener implements VirusScanListener {
		VirusMainActivity activity;

		ScanListener(VirusMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScanStart() {
			activity.scanResult=-1;//初始化扫描结果
			// Message 19 runs UiHandler's first case, which resets the radar and progress and
			// writes a log entry from the current fields.
			activity.handler.sendEmpty(19);
		}

		@Override
		public void onProgress(int type) {
			// Each call resets the counters and empties every list, then posts 16, which starts
			// the radar animation and records scanStartTime.
			activity.scanType=type;
			activity.scanResult=0;
			activity.ignoreCount=0;
			activity.handler.sendEmpty(16);
			activity.recentEntities.clear();
			activity.virusList.clear();
			activity.dangerList.clear();
			activity.pseudoList.clear();
			activity.whitelistList.clear();
		}

		@Override
		public void onVirusFound(VirusAppEntity entity, int percent) {
			// Ignored entities only raise ignoreCount. Others go to the UI thread with percent in
			// arg1, which case 17 uses as the progress value.
			if (entity != null) {
				if (entity.isIgnored) {
					activity.ignoreCount++;
				} else {
					activity.handler.handler.obtainMessage(17, percent, 0, entity)
							.sendToTarget();
				}
			}
		}

		@Override
		public void onScanFinished(List<VirusAppEntity> list) {
			if (list != null) {
				// 已结束
				for (int i = list.size() - 1; i >= 0; i--) {
					VirusAppEntity entity = list.get(i);
					if (entity.pkgName.equals("null")) {
						list.remove(i);
					} else if (entity.flag == 4) {
						activity.dangerList.add(entity);
					} else if (entity.flag == 2) {
						activity.whitelistList.add(entity);
					} else if (entity.flag == 3) {
						activity.pseudoList.add(entity);
					} else if (entity.flag == 1) {
						activity.virusList.add(entity);
					}
				}
			}
			// Message 18 shows the final counts and logs the full result.
			activity.handler.obtainMessage(18).sendToTarget();
		}

		@Override
		public void onScanCancelled() {
			activity.handler.obtainMessage(21).sendToTarget();
		}

		@Override
		public void onError(int errCode) {
			// Code 5 asks the user to enable cloud scanning (message 24), and code 1 shows a
			// network toast (message 23). Every code except 5 sets scanResult to -2 for the next
			// log entry.
			if (errCode == 5) {
				activity.handler.obtainMessage(24).sendToTarget();
			} else {
				if (errCode == 1) {
					String msg = activity.getString(R.string.network_is_not_available);
					activity.handler.handler.obtainMessage(23, msg)
							.sendToTarget();
				}
				 
				activity.scanResult=-2;
			}
		}

		@Override
		public void onScanComplete() {
			// Message 22 only changes the status text.
			activity.handler.obtainMessage(22).sendToTarget();
		}
	}

	/**
	 * UI消息处理句柄
	 * 
	 */
	static final class UiHandler extends WeakHandler<VirusMainActivity> {
		VirusMainActivity activity;

		UiHandler(VirusMainActivity activity,VirusMainActivity owner) {
			super(owner);
			this.activity = activity;
		}

		@Override
		public void onMessage(Message msg) {
			// Messages that arrive after onDestroy are dropped, because the lists have been nulled
			// by then.
			if (!activity.isActive){
				return;
			}
			switch (msg.what) {
			case 19:
				// 扫描中止
				activity.radarLogo.setVisibility(View.VISIBLE);
				activity.appLayout.setVisibility(View.VISIBLE);
				activity.radarImage.clearAnimation();
				activity.progressBar.setProgress(0);
				activity.radarImage.setVisibility(View.GONE);
				activity.appListView.setVisibility(View.GONE);
				activity.recentEntities.clear();
				activity.listAdapter.notifyDataSetChanged();
				activity.scanningText.setText("");
				// 保存扫描日志
				VirusLogEntity logEntity = new VirusLogEntity();
				logEntity.scanDate = activity.scanStartTime;
				logEntity.scanType = activity.scanType;
				logEntity.scanResult=activity.scanResult;
				// The start time is stored in settings as a decimal string.
				AntivirusSettings.setLastCloudScanTime(activity.scanStartTime+"");
				logEntity.virusCount = activity.virusList.size();
				VirusLogManager.getInstance().addLog(logEntity);
				activity.bottomButton.setText("重新扫描");
				activity.isScanning = false;// 扫描结束
				break;
			case 24:
				// The dialog is built once and reused, and is rebuilt only when it has no owner
				// activity. Its left button also turns on automatic cloud scanning.
				if (activity.cloudScanDialog == null || activity.cloudScanDialog.getOwnerActivity() == null) {
					activity.cloudScanDialog = new DialogFactory(activity, R.string.cmcc_warm);
					activity.cloudScanDialog.setMsg(R.string.av_open_cloud_scan_tips);
					activity.cloudScanDialog.setButtonText(R.id.btn_left, R.string.Done);
					activity.cloudScanDialog.setButtonText(R.id.btn_middle, R.string.Cancel);
					activity.cloudScanDialog.setButtonOnClickListener(R.id.btn_left, new OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.cloudScanDialog.dismiss();
							AntivirusSettings.setAutoCloudScan(true);
						}
					});
					activity.cloudScanDialog.setButtonOnClickListener(R.id.btn_middle, new OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.cloudScanDialog.dismiss();
						}
					});
				}
				activity.cloudScanDialog.show();
				break;
			case 16:
				// 准备扫描
				activity.radarLogo.setVisibility(View.GONE);
				activity.appLayout.setVisibility(View.GONE);
				activity.progressBar.setProgress(0);
				activity.scanningText.setText("准备扫描...");
				// Start time used by the log entries that cases 19 and 18 write.
				activity.scanStartTime = System.currentTimeMillis();
				activity.appPseudoText.setText("");
				activity.appVirusText.setText("");
				activity.appWhitelistText.setText("");
				activity.appDangerText.setText("");
				activity.radarImage.setVisibility(View.VISIBLE);
				activity.appListView.setVisibility(View.VISIBLE);
				activity.radarImage.clearAnimation();
				activity.radarImage.startAnimation(activity.rotateAnimation);
				activity.bottomButton.setText("停止扫描");
				activity.isScanning = true;
				break;
			case 17:
				VirusAppEntity entity = (VirusAppEntity) msg.obj;
				if (entity != null) {
					// Keeps at most three entries, with the newest one in the middle. Example:
					// from [A, B], adding C gives [A, B, C], and the head then moves to the tail,
					// giving [B, C, A]. Next, D drops B because the size is 3, and adding gives
					// [C, A, D], rotated to [A, D, C].
					final int MAX_SIZE = 2;
					if (activity.recentEntities.size() > MAX_SIZE) {
						activity.recentEntities.remove(0);
					}
					if (activity.recentEntities.size() > 1) {
						// An entity with isEnd drops one more head entry, so from [A, D, C] an end
						// entity E leaves [C, E] with no rotation.
						if (entity.isEnd) {
							activity.recentEntities.remove(0);
						}
					}
					activity.progressBar.setProgress(msg.arg1);
					activity.recentEntities.add(entity);
					if (activity.recentEntities.size() == 3) {
						activity.recentEntities.add(activity.recentEntities.remove(0));
					}
					activity.scanningText.setText(activity.getString(R.string.av_scanning, entity.appName));
					activity.listAdapter.notifyDataSetChanged();
				}
				break;
			case 20:
				// 终止扫描
				activity.radarLogo.setVisibility(View.VISIBLE);
				activity.appLayout.setVisibility(View.VISIBLE);
				activity.radarImage.clearAnimation();
				activity.radarImage.setVisibility(View.GONE);
				activity.appListView.setVisibility(View.GONE);
				activity.bottomButton.setText("重新扫描");
				activity.isScanning = false;// 扫描结束
				break;
			case 18:
				// 扫描结束 回调通知
				activity.radarLogo.setVisibility(View.VISIBLE);
				activity.appLayout.setVisibility(View.VISIBLE);
				activity.radarImage.clearAnimation();
				activity.progressBar.setProgress(100);
				activity.radarImage.setVisibility(View.GONE);
				activity.appListView.setVisibility(View.GONE);
				activity.appVirusText.setText(activity.getString(
						R.string.av_number_tips,activity.virusList.size() + activity.dangerList.size()));
				activity.appDangerText.setText(
						activity.getString(R.string.av_number_tips,activity.dangerList.size()));
				activity.appPseudoText.setText(
						activity.getString(R.string.av_number_tips,activity.pseudoList.size()));
				activity.appWhitelistText.setText(
						activity.getString(R.string.av_number_tips,activity.whitelistList.size()));
				// 保存扫描日志
				logEntity = new VirusLogEntity();
				logEntity.scanDate = activity.scanStartTime;
				logEntity.scanType = activity.scanType;
				logEntity.scanResult=activity.scanResult;
				AntivirusSettings.setLastCloudScanTime(activity.scanStartTime+"");
				logEntity.virusCount = activity.virusList.size() + activity.dangerList.size();
				logEntity.pseudoCount = activity.pseudoList.size();
				logEntity.whitelistCount = activity.whitelistList.size();
				logEntity.ignoreCount = activity.ignoreCount;
				VirusLogManager.getInstance().addLog(logEntity);
				activity.recentEntities.clear();
				activity.listAdapter.notifyDataSetChanged();
				String msgStr = "扫描结果：安全";
				// Whitelist entries and ignored threats never make the result dangerous.
				if (logEntity.virusCount>0||logEntity.pseudoCount>0) {
					msgStr = "扫描结果：发现危险";
				}
				activity.scanningText.setText(msgStr);
				activity.bottomButton.setText("重新扫描");
				activity.isScanning = false;// 扫描结束
				break;
			case 23:
				// One toast is created lazily on the application context and reused, so each new
				// message replaces the text of the last one.
				if (activity.toast == null) {
					activity.toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
				activity.toast.setText(msg.obj.toString());
				activity.toast.show();
				break;
			case 22:
				activity.scanningText.setText("准备扫描SD卡...");
				break;
			case 21:
				activity.scanningText.setText("正在进行云查杀...");
				break;
			}
		}
	}
}
