/*
 * Runs the settings screen, where each row is a SettingCheckBox tied to a flag in the shared
 * AppSettings. Clicking a row either flips that flag and applies its side effect, or opens another
 * settings activity. The update row checks its preconditions, sends client info, parses the reply
 * and, when an update exists, shows a dialog that can start DownService. A stored is_download flag
 * stops a second check from starting after the dialog was shown, and onResume re-reads flags that
 * other screens may change.
 */
package com.torrovik.mobileguard.home;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.torrovik.common.broadcast.DefaultBroadcastReceiver;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.SettingCheckBox;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.sysui.view.MemoryFloatingView;
import com.torrovik.mobileguard.settings.AboutUsActivity;
import com.torrovik.mobileguard.settings.BackupSettingsActivity;
import com.torrovik.mobileguard.settings.CallFloatingSettingsActivity;
import com.torrovik.mobileguard.settings.DownService;
import com.torrovik.mobileguard.settings.FeedbackActivity;
import com.torrovik.mobileguard.settings.ShareItemActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import unnamed.AppInfoBean;
import unnamed.AppSettings;
import unnamed.ClientInfoSender;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.FactoryUpDialog;
import unnamed.JsonResponseHandler;
import unnamed.NetworkUtils;
import unnamed.PluginHelper;
import unnamed.ResponseParser;
import unnamed.UpdateItemAdapter;

public class HomeSettingActivity extends BaseActivity {

	public static String autoUpdateDateKey = "auto_update_date";
	/**
	 * This is the same key that the update click handler reads as a literal to decide whether a
	 * check may start.
	 */
	public static String isDownloadKey = "is_download";
	AppSettings settings;
	SettingCheckBox checkText;
	SettingCheckBox checkTextNotification;
	SettingCheckBox callBox;
	ProgressDialog progressDialog;
	MemoryFloatingView memoryFloatingView;
	FactoryUpDialog updateDialog;
	/**
	 * True while an update dialog is on screen. The dialog's dismiss listener clears it, so a
	 * second dialog is never stacked on top.
	 */
	boolean updating = false;
	ComponentName componentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_home_setting);

		settings = AppSettings.getInstance(getApplicationContext());

		// TitleBar
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_privacy_question);
		// Identifies the boot receiver, whose enabled state follows the boot-start toggle.
		componentName  = new ComponentName(HomeSettingActivity.this, DefaultBroadcastReceiver.class);
		// Built once from the application context and reused by every click of the floating-window
		// toggle.
		memoryFloatingView = MemoryFloatingView.createView(HomeSettingActivity.this.getApplicationContext());
		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {
			@Override
			public void onRightClicked(View v, View leftView) {

			}

			@Override
			public void onLeftClicked(View v, View rightView) {
				HomeSettingActivity.this.finish();
			}

			@Override
			public void onRight2Clicked(View v, View rightView) {

			}

		});

		// 开机启动
		checkText = (SettingCheckBox) this.findViewById(R.id.check_text);
		checkText.setChecked(settings.isBootStart());
		checkText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the box, then stores and applies its new checked state, so the box and the
				// setting agree after each click.
				checkText.toggle();
				boolean state = checkText.getChecked();
				checkText.setChecked(state);
				settings.setBootStart(state);
				// 设置广播接收器是否可用，取决于设置中是否设置为开机启动
				if (state) {
					// The receiver is enabled or disabled without killing the app process, the
					// same rule HomeActivity applies at startup.
					HomeSettingActivity.this.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
				} else {
					HomeSettingActivity.this.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
							PackageManager.DONT_KILL_APP);
				}
			}
		});

		// 通知栏图标
		checkTextNotification = (SettingCheckBox) this.findViewById(R.id.check_text_notification);
		checkTextNotification.setChecked(settings.isNotificationBarIcon());
		checkTextNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTextNotification.toggle();
				boolean state = checkTextNotification.getChecked();
				checkTextNotification.setChecked(state);
				settings.setNotificationBarIcon(state);
				// The event carries 0 when the icon is turned on and 1 when it is turned off.
				if (state) {
					EventBus.getInstance().post(new Event("main_notify_for_app", 0));
				} else {
					EventBus.getInstance().post(new Event("main_notify_for_app", 1));
				}
			}
		});

		// 停靠窗口
		final SettingCheckBox box = (SettingCheckBox) this.findViewById(R.id.check_text_floating);
		box.setChecked(settings.isDeskWindowFloating());
		box.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is the inverse of the stored flag rather than of the box, so the
				// box is made to follow the setting. The floating view is then added or removed to
				// match.
				boolean state = settings.isDeskWindowFloating();
				box.setChecked(!state);
				settings.setDeskWindowFloating(!state);
				if (settings.isDeskWindowFloating()) {
					memoryFloatingView.addMemoryFloating();
				} else {
					memoryFloatingView.removeMemoryFloating();
				}
			}
		});
		// 安全报告通知
		final SettingCheckBox safeReportBox = (SettingCheckBox) this.findViewById(R.id.check_text_safe_report_notify);
		safeReportBox.setChecked(settings.isSafeReport());
		safeReportBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean state = settings.isSafeReport();
				safeReportBox.setChecked(!state);
				// Stores the inverted value directly in prefs under settings_safe_report instead
				// of going through a setter.
				settings.prefs.putBoolean("settings_safe_report", !state);
			}
		});
		// 停靠窗
		callBox = (SettingCheckBox) this.findViewById(R.id.check_text_call);
		callBox.setChecked(settings.isDeskWindowAttributionStatus());
		callBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeSettingActivity.this, CallFloatingSettingsActivity.class));
			}
		});
		// 我要说
		SettingCheckBox iwant = (SettingCheckBox) this.findViewById(R.id.check_text_want_say);
		iwant.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentFeedback = new Intent(HomeSettingActivity.this,FeedbackActivity.class);
				startActivity(intentFeedback);
			}
		});

		// 分享
		SettingCheckBox checkTextSend = (SettingCheckBox) this.findViewById(R.id.check_text_send);
		checkTextSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(HomeSettingActivity.this,ShareItemActivity.class);
				startActivity(sendIntent);
			}
		});
		// 备份与恢复
		SettingCheckBox backup = (SettingCheckBox) this.findViewById(R.id.check_text_backup);
		backup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeSettingActivity.this, BackupSettingsActivity.class);
				startActivity(intent);
			}
		});

		// 检查更新
		final SettingCheckBox checkTextUpdate = (SettingCheckBox) this.findViewById(R.id.check_text_update);
		checkTextUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A stored true means an earlier check reached the update dialog and was not
				// cancelled or backed out of, so the click only shows a toast. The flag lives in
				// prefs, so it survives leaving this screen.
				boolean isDownload = settings.prefs.getBoolean("is_download", false);

				if (!isDownload) {
					// 没有网络
					if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
						Toast.makeText(HomeSettingActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
						return;
					}
					// 没有sd卡
					if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						Toast.makeText(HomeSettingActivity.this, R.string.no_sdcard_insert, Toast.LENGTH_SHORT).show();
						return;
					}

					// The progress dialog is dismissed in the success and failure callbacks and in
					// the synchronous JSONException catch.
					progressDialog = new ProgressDialog(HomeSettingActivity.this);
					progressDialog.setMessage("请稍后");
					progressDialog.show();

					PluginHelper.sendDeviceInfo();

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date(System.currentTimeMillis()));
					// The day of the year, for example 32 on 1 February, is recorded before the
					// request and written again on success and on cancel.
					final int day = calendar.get(Calendar.DAY_OF_YEAR);
					settings.setAutoUpdateDate(day);
					try {
						ClientInfoSender.getInstance(getApplicationContext()).sendClientInfo(new JsonResponseHandler() {
							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								progressDialog.dismiss();
								// An absent reply, an empty string, or the text null in any letter
								// case all count as no update.
								if (response == null || "".equals(response) || "null".equalsIgnoreCase(response
										.toString())) {
									Toast.makeText(HomeSettingActivity.this, R.string.no_new_update, Toast.LENGTH_SHORT).show();
									// 设置数据用户可以再次点击检查升级
									settings.setDownload(false);
									return;
								}
								settings.setAutoUpdateDate(day);
								try {
									final AppInfoBean appInfoBean = ResponseParser.parseUpdateInfo(response);
									// A parsed result with no label, or with a label equal to the
									// fixed URL string, is also treated as no update.
									if (appInfoBean.label == null || "http://api.guard.example:10453/".equals(appInfoBean.label)) {
										Toast.makeText(HomeSettingActivity.this, R.string.no_new_update, Toast.LENGTH_SHORT).show();
										// 设置数据用户可以再次点击检查升级
										settings.setDownload(false);
										return;
									}

									settings.setAutoUpdateDate(day);

									// 升级窗显示
									if (!updating) {
										updating = true;
										settings.setDownload(true);

										updateDialog = new FactoryUpDialog(HomeSettingActivity.this);
										updateDialog.setTitle(R.string.cmcc_warm_up);
										// The version field is read as a byte count and formatted
										// as a readable file size, so 2048, for example, is shown
										// as a kilobyte figure.
										updateDialog.setSizeText("大小：" + Formatter.formatFileSize(HomeSettingActivity.this, Long.parseLong(appInfoBean.version)));
										if (appInfoBean.path.length() >= 10) {
											String version = appInfoBean.path.substring(6, 10);
										}
										updateDialog.setButtonText(R.id.btn_left, "立即升级");
										updateDialog.setButtonText(R.id.btn_middle, "取消升级");
										// The text shown as the version comes from the path field.
										updateDialog.setVersionText(appInfoBean.path);

										ListView listView = updateDialog.getListView();
										listView.setDivider(null);
										// The bean's items list is handed to UpdateItemAdapter to
										// fill the dialog's list, whose divider has been removed.
										List<String> apps = appInfoBean.items;
										listView.setAdapter(new UpdateItemAdapter(HomeSettingActivity.this, apps));

										// Starting the download passes the whole bean to
										// DownService in the extras under UPSAFT, so AppInfoBean
										// must be Serializable. The download flag is left true, so
										// later clicks on the row only show the toast.
										updateDialog.setButtonClickListener(R.id.btn_left, new OnClickListener() {
											@Override
											public void onClick(View v) {
												updateDialog.dismiss();
												Intent intent = new Intent(HomeSettingActivity.this, DownService.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("UPSAFT", appInfoBean);
												intent.putExtras(bundle);
												startService(intent);
											}
										});
										// Cancel clears the download flag so that a new check can
										// start.
										updateDialog.setButtonClickListener(R.id.btn_middle, new OnClickListener() {
											@Override
											public void onClick(View v) {
												settings.setAutoUpdateDate(day);
												settings.setDownload(false);
												updateDialog.dismiss();
											}
										});
										updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												updating = false;
											}
										});
										// Back also clears the flag. Returning false leaves the
										// key unconsumed, so the dialog's default back handling
										// still runs.
										updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
											@Override
											public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
												if (keyCode == KeyEvent.KEYCODE_BACK) {
													settings.setDownload(false);
												}
												return false;
											}
										});
										updateDialog.show();
									}

								} catch (JSONException e) {
									// A malformed reply ends the same way as an empty one, with a
									// toast and a cleared flag.
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									e.printStackTrace();
									Toast.makeText(HomeSettingActivity.this, R.string.no_new_update, Toast.LENGTH_SHORT).show();
									// 设置数据用户可以再次点击检查升级
									settings.setDownload(false);
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
								// A failed request closes the progress dialog, shows the no-update
								// toast and clears the flag.
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								Toast.makeText(HomeSettingActivity.this, R.string.no_new_update, Toast.LENGTH_SHORT).show();
								// 设置数据用户可以再次点击检查升级
								settings.setDownload(false);
							}

						});
					} catch (JSONException e) {
						// This is thrown synchronously by sendClientInfo, before any callback
						// runs, and here only the progress dialog is closed.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						e.printStackTrace();
					}
				} else {
					Toast.makeText(HomeSettingActivity.this, "正在更新！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 关于我们
		SettingCheckBox checkTextAbout = (SettingCheckBox) this.findViewById(R.id.check_text_about);
		checkTextAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeSettingActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The boot-start and notification flags are re-read on every resume, and the call box
		// picks up changes made in CallFloatingSettingsActivity.
		checkText.setChecked(settings.isBootStart());
		checkTextNotification.setChecked(settings.isNotificationBarIcon());
		// the caller window is switched on its own screen
		callBox.setChecked(settings.isDeskWindowAttributionStatus());

	}
}
