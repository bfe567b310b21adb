/*
 * Runs the settings screen. onCreate binds thirteen CheckBoxPreference rows and an exit button and
 * sends all their clicks to onClick; the title bar gets TitleBarClickListener instead. onStart
 * then copies five saved switches from AppConfig into the rows, so the screen shows current values
 * whenever it becomes visible. A toggle flips its row, writes the new value under its dataStore
 * key and applies it, for instance by enabling BootReceiver or showing a floating view. The update
 * row runs SoftUpdate, which checks the is_download flag, the network and storage, shows progress
 * dialog 1 and hands the request to UpdateCallback.
 */
package com.torrovik.mobileguard.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.TAApplication;
import com.torrovik.mobileguard.deskfloating.CallFloatingSettingsActivity;
import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;
import com.torrovik.mobileguard.receiver.BootReceiver;
import com.torrovik.mobileguard.service.NotificationService;
import com.torrovik.mobileguard.support.CheckBoxPreference;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

import unnamed.CustomDialog;
import unnamed.AppPreferences;
import unnamed.NetworkAvailability;
import unnamed.NotificationHelper;
import unnamed.AppConfig;
import unnamed.NetworkClient;
import unnamed.NumberRequestBuilder;
import unnamed.TitleBarClickListener;
import unnamed.UpdateCallback;
import unnamed.ExitConfirmListener;
import unnamed.ExitCancelListener;

public class MainSetActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private CheckBoxPreference aboutUsItem;
	private CheckBoxPreference officeNetItem;
	private CheckBoxPreference officeForumItem;
	private CheckBoxPreference bootStartItem;
	private CheckBoxPreference notificationIconItem;
	private CheckBoxPreference desktopMemoryItem;
	private CheckBoxPreference desktopTrafficItem;
	private CheckBoxPreference safeReportItem;
	private CheckBoxPreference desktopAttributionItem;
	private CheckBoxPreference feedbackItem;
	private CheckBoxPreference shareItem;
	private CheckBoxPreference backupItem;
	private CheckBoxPreference updateItem;
	private Button exitButton;

	private AppPreferences prefs;
	
	/**
	 * Public keys into prefs: is_download marks an update already in progress, and
	 * auto_update_date holds the day of year of the last check.
	 */
	public static String isDownload = "is_download";
	public static String autoUpdateDate = "auto_update_date";
	/**
	 * Read and written only through isUpdateRunning and setUpdateRunning.
	 */
	private boolean updateFlag = false;
	private MemoryFloatingView memoryFloatingView;
	/**
	 * The BootReceiver component, enabled or disabled by the boot-start toggle.
	 */
	private ComponentName mReceiver;

	/**
	 * Taken when the activity is constructed; every toggle reads and writes through its dataStore.
	 */
	private AppConfig appconfig = AppConfig.getInstance();

	View.OnClickListener titleBarListener = new TitleBarClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainset);
		titleBar = (TitleBar) findViewById(R.id.tb_main_set);
		aboutUsItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_about_us);
		officeNetItem = (CheckBoxPreference) findViewById(R.id.cbp_office_net);
		officeForumItem = (CheckBoxPreference) findViewById(R.id.cbp_office_forum);
		bootStartItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_bootstart);
		notificationIconItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_notification_icon);
		desktopMemoryItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_desk_window_memory);
		desktopTrafficItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_desk_window_traffic);
		safeReportItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_safe_report);
		desktopAttributionItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_desk_window_attribution);
		feedbackItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_feekback);
		shareItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_share);
		backupItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_backup);
		updateItem = (CheckBoxPreference) findViewById(R.id.cbp_mainset_update);
		exitButton = (Button) findViewById(R.id.btn_mainset_exit);
		// prefs holds the update keys, while AppConfig holds the switch values.
		prefs = TAApplication.getInstance().initDataStore();
		memoryFloatingView = MemoryFloatingView.getInstance(getApplicationContext());
		mReceiver = new ComponentName(this, BootReceiver.class);
		// Every row and the exit button report to this activity's onClick; only the title bar has
		// its own listener.
		titleBar.setListener(titleBarListener);
		aboutUsItem.setOnClickListener(this);
		bootStartItem.setOnClickListener(this);
		notificationIconItem.setOnClickListener(this);
		desktopMemoryItem.setOnClickListener(this);
		desktopTrafficItem.setOnClickListener(this);
		safeReportItem.setOnClickListener(this);
		desktopAttributionItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		backupItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		officeNetItem.setOnClickListener(this);
		officeForumItem.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reapplied on each start, not just on creation, so changes saved elsewhere appear when
		// the user returns.
		bootStartItem.setChecked(appconfig.isBootStartEnabled());
		notificationIconItem.setChecked(appconfig.isNotificationIconEnabled());
		desktopMemoryItem.setChecked(appconfig.isDeskMemoryEnabled());
		desktopTrafficItem.setChecked(appconfig.isDeskTrafficEnabled());
		safeReportItem.setChecked(appconfig.isSafeReportEnabled());
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Intent removeNotificationIntent;
		// IDs not listed here fall through with no action.
		switch (v.getId()) {
		case R.id.cbp_mainset_about_us:
			intent = new Intent(MainSetActivity.this, AboutUsActivity.class);
			startActivity(intent);
			break;
		// Both web rows hand a URL to whatever app handles ACTION_VIEW, started as a new task.
		case R.id.cbp_office_net:
			// 打开浏览器访问网址
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/"));
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
			break;
		case R.id.cbp_office_forum:
			// 打开浏览器访问网址
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example:8080/"));
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
			break;
		case R.id.cbp_mainset_bootstart:
			// The row is toggled first, so isChecked below already holds the new state that is
			// saved and applied; DONT_KILL_APP keeps the process alive while the receiver state
			// changes.
			bootStartItem.toggleChecked();
			appconfig.dataStore.putBoolean("settings_boot_start", Boolean.valueOf(bootStartItem.isChecked()));
			if (bootStartItem.isChecked()) {
				getPackageManager().setComponentEnabledSetting(mReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			} else {
				getPackageManager().setComponentEnabledSetting(mReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
			}
			break;
		case R.id.cbp_mainset_notification_icon:
			// The saved value is read back through isNotificationIconEnabled, so the branch
			// depends on that getter reading the same key. Showing goes through
			// NotificationHelper; removal starts NotificationService with action
			// "action_notification_control" and cmd_key "remove_notification".
			notificationIconItem.toggleChecked();
			appconfig.dataStore.putBoolean("settings_notification_bar_icon", Boolean.valueOf(notificationIconItem.isChecked()));
			if (appconfig.isNotificationIconEnabled()) {
				NotificationHelper.sendCommand(getApplicationContext(),
						"show_notification", null, null);
			} else {
				Context icontext = getApplicationContext();
				removeNotificationIntent = new Intent(icontext, NotificationService.class);
				removeNotificationIntent.setAction("action_notification_control");
				removeNotificationIntent.putExtra("cmd_key", "remove_notification");
				icontext.startService(removeNotificationIntent);
			}
			break;
		case R.id.cbp_mainset_desk_window_memory:
			desktopMemoryItem.toggleChecked();
			appconfig.dataStore.putBoolean("settings_desk_window_memory", Boolean.valueOf(desktopMemoryItem.isChecked()));
			// Same read-back pattern: the memory floating view singleton is shown or hidden at
			// once.
			if (appconfig.isDeskMemoryEnabled()) {
				memoryFloatingView.show();
				Log.d("setlog", "tianjia");
			} else {	
				memoryFloatingView.hide();
				Log.d("setlog", "yichu");
			}
			break;
		case R.id.cbp_mainset_desk_window_traffic:
			desktopTrafficItem.toggleChecked();
			appconfig.dataStore.putBoolean("settings_desk_window_traffic", Boolean.valueOf(desktopTrafficItem.isChecked()));
			// The traffic floating view is held by the application object, so this cast needs
			// SecurityApplication to be the app's application class.
			SecurityApplication app2 = (SecurityApplication) getApplication();
			if (appconfig.isDeskTrafficEnabled()) {
				app2.flowFloatingView.show();
			}else {
				app2.flowFloatingView.hide();
			}
			break;
		case R.id.cbp_mainset_safe_report:
			// Only saved; nothing else reacts to this toggle here.
			safeReportItem.toggleChecked();
			appconfig.dataStore.putBoolean("settings_safe_report", Boolean.valueOf(safeReportItem.isChecked()));
			break;
		case R.id.cbp_mainset_desk_window_attribution:
			// Opens a separate settings screen instead of toggling a row.
			intent  = new Intent(MainSetActivity.this,CallFloatingSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.cbp_mainset_feekback:
			Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.cbp_mainset_share:
			intent = new Intent(this, ShareItemActivity.class);
			startActivity(intent);
			break;
		case R.id.cbp_mainset_backup:
			intent = new Intent(this, BackupSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.cbp_mainset_update:
			SoftUpdate();
			break;
		case R.id.btn_mainset_exit:
			exitAppAll();
			break;
		}
	};

	/**
	 * Checks, in order, that no download is flagged, that the network is reachable and that
	 * external storage is mounted. Each failed check shows a toast, and the latter two also write
	 * is_download as false.
	 */
	private void SoftUpdate() {
		if (!Boolean.valueOf(prefs.getBoolean(isDownload, false))) {
			if (NetworkAvailability.isNetworkAvailable(getApplicationContext())) {
				String status = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(status)) {
					// Dialog ID 1 maps to the ProgressDialog built in onCreateDialog.
					showDialog(1); // 显示加载框
					try {
						// Day of year, 1 to 366; February 1 gives 32. It is saved before the
						// request and also passed to UpdateCallback.
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date(System.currentTimeMillis()));
						int today = calendar.get(Calendar.DAY_OF_YEAR);
						prefs.putInt(autoUpdateDate, today);
						// Building the request URL can throw NameNotFoundException or
						// JSONException; these and any runtime failure are printed, and the method
						// then returns.
						String updateUrl = NumberRequestBuilder.build(this, "00");

						NetworkClient.getInstance().request(updateUrl,
								new UpdateCallback(this, today));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (RuntimeException e){
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MainSetActivity.this,
							R.string.no_sdcard_insert, Toast.LENGTH_SHORT)
							.show();
					prefs.putBoolean(isDownload, false);
				}
			} else {
				Toast.makeText(MainSetActivity.this,
						R.string.network_is_not_available, Toast.LENGTH_SHORT)
						.show();
				prefs.putBoolean(isDownload, false);
			}
		} else {
			// Reached when is_download is already true; the toast tells the user an update is in
			// progress.
			Toast.makeText(MainSetActivity.this, "正在更新！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.submit_loading));
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	
	
	/**
	 * The two buttons are fetched from the dialog after show. The left one confirms exit and the
	 * middle one cancels, and both handlers receive the dialog.
	 */
	private void exitAppAll(){
		CustomDialog dialog = new CustomDialog(MainSetActivity.this, MainSetActivity.this.getString(R.string.short_prompt), MainSetActivity.this.getString(R.string.exit_prompt_msg));
		dialog.setButtonText(R.id.btn_left, MainSetActivity.this.getString(R.string.exit_confirm));
		dialog.setButtonText(R.id.btn_middle, MainSetActivity.this.getString(R.string.exit_cancel));
		dialog.show();
		Button exitConfirm = (Button) dialog.findViewById(R.id.btn_left);
		Button exitCancel = (Button) dialog.findViewById(R.id.btn_middle);
		exitConfirm.setOnClickListener(new ExitConfirmListener(this, dialog));
		exitCancel.setOnClickListener(new ExitCancelListener(this, dialog));
	}

	/**
	 * These static accessors let separate listener and callback classes read and change this
	 * activity's private state.
	 */
	public static boolean isUpdateRunning(MainSetActivity mainsettingactivity) {
		return mainsettingactivity.updateFlag;
	}

	public static void setUpdateRunning(MainSetActivity mainsettingactivity,
			boolean update) {
		mainsettingactivity.updateFlag = update;
	}

	public static AppPreferences getPrefs(MainSetActivity mainsettingactivity) {
		return mainsettingactivity.prefs;
	}

	public static AppConfig getSettingsManager(MainSetActivity mainsettingactivity) {
		return mainsettingactivity.appconfig;
	}

	public static ComponentName getBootReceiverName(MainSetActivity mainsettingactivity) {
		return mainsettingactivity.mReceiver;
	}

}
