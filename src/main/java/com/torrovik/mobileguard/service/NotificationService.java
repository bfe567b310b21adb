package com.torrovik.mobileguard.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAApplication;
import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.safereport.SafeReportMainActivity;
import com.torrovik.mobileguard.traffic.TrafficLockScreenActivity;
import com.torrovik.mobileguard.traffic.TrafficWarnDialog;
import com.torrovik.mobileguard.traffic.entity.LockAppEntity;
import com.torrovik.mobileguard.traffic.entity.SafereAppTrafficRecordEntity;
import com.torrovik.mobileguard.traffic.entity.SafereExceedPackageRecordEntity;
import com.torrovik.mobileguard.traffic.entity.TrafficInfoEntity;
import com.torrovik.mobileguard.traffic.service.TrafficService;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppTrafficDal;
import unnamed.ExceedDataManager;
import unnamed.NotificationActionReceiver;
import unnamed.ScreenOffReceiver;
import unnamed.CloudConfigCallback;
import unnamed.TaskUploadCallback;
import unnamed.CloudResultCallback;
import unnamed.UpdateCheckCallback;
import unnamed.TrafficStatusReceiver;
import unnamed.FlashProvider;
import unnamed.FlashController;
import unnamed.ConfigManager;
import unnamed.TrafficPreferences;
import unnamed.AppListUtil;
import unnamed.LogUtil;
import unnamed.AppPreferences;
import unnamed.RequestParams;
import unnamed.NetworkAvailability;
import unnamed.StringEncoder;
import unnamed.BackgroundTaskManager;
import unnamed.AppConfig;
import unnamed.AlarmScheduler;
import unnamed.DeviceUtil;
import unnamed.PackageInfoUtil;
import unnamed.MemoryUtil;
import unnamed.ByteFormatter;
import unnamed.BackgroundTask;
import unnamed.NetworkClient;
import unnamed.NumberRequestBuilder;

public class NotificationService extends TrafficService {

	private static Notification foregroundNotification;

	private static Notification lockNotification;

	private static NotificationManager notificationManager;

	public static int smsNotifyCount = 0;

	public static int callNotifyCount = 0;

	public static long notifyTime = 0;

	private ConfigManager trafficData;

	private AppConfig appConfig;

	private AppConfig cloudConfig;

	private TrafficStatusReceiver trafficStatusReceiver;

	private RemoteViews notificationViews;

	private TrafficPreferences trafficPreferences;

	private KeyguardManager.KeyguardLock keyguardLock;

	private PowerManager.WakeLock wakeLock;

	private long dayUsed;
	private long monthRemaining;
	private long monthLimit;
	private long monthUsed;
	private long totalUsed;
	private long dayLimit;
	private long availableMemory;
	private long totalMemory;
	private final String openFlashAction = "open_flash";
	private final String cleanRubbishAction = "clean_rubbish";
	private final String phoneSpeedAction = "phone_speed";
	private final String ringFlashAction = "ring_flash";
	private final String haveCallAction = "have_call";
	private final String haveSmsAction = "hava_sms";
	private final String toMainActivityAction = "to_mainActivity";
	private FlashController flashController;

	private final String ringFlashToastAction = "ring_flash_toast";

	private SharedPreferences flashPreferences = null;

	private static String controlSetting = "";

	private static String checkMillisecondTag = "checkmillisecond";

	public static String autoUpdateCheckAction = "auto_update_check";

	public static String autoBackupAction = "auto_backup";

	private long dayMillis = 24 * 60 * 60 * 1000;

	private long lastUpdateCheckTime = 0;

	private long lastBackupCheckTime = 0;

	private int lastSmsCountShown = -1;
	private int lastCallCountShown = -1;
	private SoftReference<Toast> toastRef;
	private BroadcastReceiver actionReceiver = new NotificationActionReceiver(this);

	public static FlashController getFlashController(NotificationService service) {
		return service.flashController;
	}

	public static void collapseStatusBar(Context context) {
		try {
			Object sbservice = context.getSystemService("statusbar");
			Method collapse;
			if (Build.VERSION.SDK_INT <= 16) {
				collapse = sbservice.getClass().getMethod("collapse");
			} else {
				collapse = sbservice.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(sbservice);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void setFlashPreferences(NotificationService service,
			SharedPreferences preferences) {
		service.flashPreferences = preferences;
	}

	public static void setTrafficData(NotificationService service, ConfigManager data) {
		service.trafficData = data;
	}

	public static RemoteViews getNotificationViews(NotificationService service) {
		return service.notificationViews;
	}

	public static SharedPreferences getFlashPreferences(NotificationService service) {
		return service.flashPreferences;
	}

	public static KeyguardManager.KeyguardLock getKeyguardLock(
			NotificationService service) {
		return service.keyguardLock;
	}

	public static Notification getForegroundNotification() {
		return foregroundNotification;
	}

	public static PowerManager.WakeLock getWakeLock(NotificationService service) {
		return service.wakeLock;
	}

	public static ConfigManager getTrafficData(NotificationService service) {
		return service.trafficData;
	}

	public static String getCheckMillisecondTag() {
		return checkMillisecondTag;
	}

	public static AppConfig getReportConfig(NotificationService service) {
		return service.cloudConfig;
	}

	public static AppPreferences getSettings(NotificationService service) {
		return service.settings;
	}

	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	private String reportTitle;

	private String reportText;

	private AppPreferences settings;

	public NotificationService() {
	}

	private void showReportNotification() {
		if (appConfig.isReportEnabled()) {

			try {
				reportText = this.getApplicationContext().getString(
						R.string.has_report);
				reportTitle = this.getApplicationContext()
						.getString(R.string.cmcc_warm).toString();
				NotificationManager nm = (NotificationManager) this
						.getApplicationContext().getSystemService(
								NOTIFICATION_SERVICE);
				Notification nw = new Notification(
						R.drawable.safe_report_small, reportTitle,
						System.currentTimeMillis());
				nw.flags = nw.flags | Notification.FLAG_AUTO_CANCEL;
				Intent activityIntent = new Intent(this.getApplicationContext(),
						SafeReportMainActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0,
						activityIntent, 0);
				RemoteViews remoteView = new RemoteViews(
						this.getApplicationContext().getPackageName(),
						R.layout.activity_scan_notification);
				remoteView.setImageViewResource(R.id.app_scan_icon,
						R.drawable.notification_safe_report);
				remoteView.setTextViewText(R.id.app_scan_appname, reportTitle);
				remoteView.setTextViewText(R.id.app_scan_mem, reportText);
				nw.contentIntent = contentIntent;
				nw.contentView = remoteView;
				nm.notify(300, nw);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void scheduleUpdateCheck() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));

		int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
		int lastCheckDay = settings.getInt(
				MainSetActivity.autoUpdateDate, 0);
		int dist = currentDay - lastCheckDay;
		if (dist < 0) {
			Calendar previousYear = (Calendar) calendar.clone();
			previousYear.add(Calendar.YEAR, -1);
			dist += previousYear.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		if (dist >= 7) {
			final Context context = this.getApplicationContext();
			if (NetworkAvailability.isAvailable(context)) {
				if (("mounted").equals(Environment.getExternalStorageState())) {
					try {
						NetworkClient.getInstance().checkUpdate(
								NumberRequestBuilder.build(this, "00"),
								new UpdateCheckCallback(this, currentDay));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (RuntimeException re) {
						re.printStackTrace();
					}
				}
			}
			Intent sender = new Intent(this, NotificationService.class);
			sender.setAction(autoUpdateCheckAction);
			PendingIntent pi = PendingIntent.getService(this, 0, sender,
					PendingIntent.FLAG_UPDATE_CURRENT);
			calendar.add(Calendar.DATE, 7);
			AlarmScheduler am = AlarmScheduler.getInstance(this);
			long triggerTime = calendar.getTimeInMillis();
			long intervalMillis = 7 * dayMillis;
			if (!am.scheduledIntents.contains(pi)) {
				am.scheduledIntents.add(pi);
			}
			am.alarmManager.setRepeating(AlarmManager.RTC, triggerTime,
					intervalMillis, pi);
		}
	}

	private void scheduleAutoBackup() {
		if (settings.getBoolean("auto_backup_enable",
				Boolean.valueOf(true))) {
			long lastBackupDate = settings.getLong(
					"last_backup_time",
					Long.valueOf(System.currentTimeMillis()));
			int period = settings.getInt(
					"auto_backup_cycle", 1);
			Calendar calendar = Calendar.getInstance();
			if (lastBackupDate > System.currentTimeMillis()) {
				calendar.setTimeInMillis(System.currentTimeMillis());
			} else {
				calendar.setTimeInMillis(lastBackupDate);
			}

			int loopDays = 0;
			switch (period) {
			case 0:
				loopDays = 7;
				calendar.add(Calendar.DATE, loopDays);
				break;

			case 1:
				loopDays = 14;
				calendar.add(Calendar.DATE, loopDays);
				break;

			case 2:
				loopDays = 30;
				calendar.add(Calendar.MONTH, 1);
				break;
			}

			Intent sender = new Intent(this, BackupService.class);
			sender.setAction("database_backup_command_cycle");
			PendingIntent pi = PendingIntent.getService(this, 0, sender,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmScheduler.getInstance(this).cancelBackupAlarms();
			AlarmScheduler am = AlarmScheduler.getInstance(this);
			long triggerTime = calendar.getTimeInMillis();
			long intervalMillis = loopDays * dayMillis;
			if (!am.backupIntents.contains(pi)) {
				am.backupIntents.add(pi);
				if (!am.scheduledIntents.contains(pi)) {
					am.scheduledIntents.add(pi);
				}
			}
			am.alarmManager.setRepeating(AlarmManager.RTC, triggerTime,
					intervalMillis, pi);
		}
	}

	@SuppressLint("NewApi")
	public final void refreshTraffic() {
		if (appConfig.isNotificationEnabled()) {
			if (trafficData == null) {
				trafficData = ConfigManager.getInstance(this);
			}
			dayUsed = trafficData.getDayUsed();
			monthUsed = trafficData.getMonthUsed();
			monthLimit = trafficData.getMonthLimit();
			totalUsed = trafficData.getTotalUsed();

			if (dayUsed < 0) {
				dayUsed = 0;
			}
			monthRemaining = monthLimit - monthUsed;
			if (foregroundNotification == null) {
				foregroundNotification = new NotificationCompat.Builder(this).setContentTitle(
						getString(R.string.notification_title)).setSmallIcon(
						R.drawable.small_luncher).setContentText("下拉获取更多↓↓↓")
						.build();
				foregroundNotification.flags = Notification.FLAG_ONGOING_EVENT;
			}
			notificationViews = new RemoteViews(getPackageName(), R.layout.notification_main);
			notificationViews.setImageViewResource(R.id.short_cut_iv_light,
					FlashController.isTorchOn ? R.drawable.short_light_open
							: R.drawable.short_light_close);
			flashPreferences = getSharedPreferences("flashLed", Context.MODE_PRIVATE);
			boolean isCommingFlash = flashPreferences.getBoolean(
					"isCommingFlash", false);
			notificationViews.setImageViewResource(R.id.shortcut_iv_ring_flash,
					isCommingFlash ? R.drawable.short_ring_flash_open
							: R.drawable.short_ring_flash_close);
			notificationViews.setImageViewResource(R.id.shortcut_iv_clena_rb,
					R.drawable.short_cut_clean_rb);
			notificationViews.setImageViewResource(R.id.shortcut_iv_phone_speed,
					R.drawable.short_cut_phone_speed);
			RemoteViews views = notificationViews;
			if (GuardService.unreadSmsCount > 0
					&& GuardService.unreadSmsCount != lastSmsCountShown) {
				// 改变icon就会闪，提示有短信
				foregroundNotification.icon = R.drawable.ic_launcher_sms;
				lastSmsCountShown = GuardService.unreadSmsCount;
				views.setTextViewText(R.id.sms_count,
						"" + (GuardService.unreadSmsCount));
				views.setTextColor(R.id.sms_count, Color.RED);
				views.setImageViewResource(R.id.notification_sms,
						R.drawable.notification_sms_log_red);
			} else {
				// 恢复默认颜色
				views.setTextViewText(R.id.sms_count, ""
						+ (GuardService.unreadSmsCount));
				views.setTextColor(R.id.sms_count, Color.GRAY);
				views.setImageViewResource(R.id.notification_sms,
						R.drawable.notification_sms_log);
			}
			if (GuardService.unreadCallCount > 0
					&& GuardService.unreadCallCount != lastCallCountShown) {
				lastCallCountShown = GuardService.unreadCallCount;
				// 改变icon就会闪，提示有来电
				foregroundNotification.icon = R.drawable.ic_launcher_call;
				views.setTextViewText(R.id.call_count,
						"" + (GuardService.unreadCallCount));
				views.setTextColor(R.id.call_count, Color.RED);
				views.setImageViewResource(R.id.notification_call,
						R.drawable.notification_call_force);
				lastCallCountShown = GuardService.unreadCallCount;
			} else {
				// 恢复默认颜色
				views.setTextViewText(R.id.call_count, ""
						+ (GuardService.unreadCallCount));
				views.setTextColor(R.id.call_count, Color.GRAY);
				views.setImageViewResource(R.id.notification_call,
						R.drawable.notification_call_log);
			}
			views.setOnClickPendingIntent(R.id.short_ll_light, PendingIntent
					.getBroadcast(this, 0, new Intent(openFlashAction), 0));
			views.setOnClickPendingIntent(R.id.short_ll_clean_rb, PendingIntent
					.getBroadcast(this, 0, new Intent(cleanRubbishAction), 0));
			views.setOnClickPendingIntent(R.id.short_ll_to_speed, PendingIntent
					.getBroadcast(this, 0, new Intent(phoneSpeedAction), 0));
			views.setOnClickPendingIntent(R.id.short_ll_ring_flash, PendingIntent
					.getBroadcast(this, 0, new Intent(ringFlashAction), 0));
			Intent toMainActivityIntent = new Intent(toMainActivityAction);
			toMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			views.setOnClickPendingIntent(R.id.icon_notification, PendingIntent
					.getBroadcast(this, 0, toMainActivityIntent, 0));
			views.setOnClickPendingIntent(R.id.ll_right_sms_call, PendingIntent
					.getBroadcast(this, 0, new Intent(haveSmsAction), 0));
			if (GuardService.unreadSmsCount == 0) {
				lastSmsCountShown = -1;
			}
			if (GuardService.unreadCallCount == 0) {
				lastCallCountShown = -1;
			}
			// 通知栏图标样式
			if (GuardService.unreadCallCount == 0
					&& GuardService.unreadSmsCount == 0) {
				foregroundNotification.icon = R.drawable.small_luncher;
			}
			if (GuardService.unreadCallCount == 0
					&& GuardService.unreadSmsCount != 0) {
				foregroundNotification.icon = R.drawable.ic_launcher_sms;
			}
			if (GuardService.unreadCallCount != 0
					&& GuardService.unreadSmsCount == 0) {
				foregroundNotification.icon = R.drawable.ic_launcher_call;
			}

			// 有未读时标红
			if (GuardService.unreadCallCount != 0) {
				notificationViews.setTextColor(R.id.call_count, Color.RED);
				notificationViews.setImageViewResource(R.id.notification_call,
						R.drawable.notification_call_force);
			}
			if (GuardService.unreadSmsCount != 0) {
				notificationViews.setTextColor(R.id.sms_count, Color.RED);
				notificationViews.setImageViewResource(R.id.notification_sms,
						R.drawable.notification_sms_log_red);
			}
			foregroundNotification.contentView = notificationViews;
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			foregroundNotification.contentIntent = pendingIntent;
			startForeground(100, foregroundNotification);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appConfig = AppConfig.getInstance();
		trafficData = ConfigManager.getInstance(this);
		trafficPreferences = TrafficPreferences.getInstance(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		refreshTraffic();

		cloudConfig = AppConfig.getInstance();
		trafficPreferences.setServiceStartTime(System.currentTimeMillis());

		flashController = FlashProvider.getController(this);
		if (settings == null) {
			settings = TAApplication.getInstance().getDataStore();
		}

		availableMemory = MemoryUtil.getAvailableMemory(getApplicationContext());
		getApplicationContext();
		totalMemory = MemoryUtil.getTotalMemory();
		scheduleUpdateCheck();
		scheduleAutoBackup();

		IntentFilter filter = new IntentFilter();
		filter.addAction(openFlashAction);
		filter.addAction(cleanRubbishAction);
		filter.addAction(phoneSpeedAction);
		filter.addAction(ringFlashAction);
		filter.addAction("update_torch_all_icon");
		filter.addAction(toMainActivityAction);
		filter.addAction(haveSmsAction);
		filter.addAction("update_flash_all_icon");
		registerReceiver(actionReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, filter2);

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(trafficStatusReceiver);
		unregisterReceiver(actionReceiver);
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Intent countIntent = new Intent();
		countIntent.setAction("com.mobile.guard.countreceiver");
		countIntent.putExtra("SmsNum", GuardService.unreadSmsCount);
		countIntent.putExtra("PhoneNum", GuardService.unreadCallCount);
		sendBroadcast(countIntent);

		if (trafficStatusReceiver == null) {
			trafficStatusReceiver = new TrafficStatusReceiver(this, getApplicationContext());
			trafficStatusReceiver.register("com.mobile.guard.trafficstatusreceiver");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = "";
		if (intent != null) {
			action = intent.getAction();
		}
		if ("action_notification_control".equals(action)) {
			String key = intent.getStringExtra("cmd_key");
			String sms = intent.getStringExtra("sms_set");
			String call = intent.getStringExtra("call_set");
			if (!TextUtils.isEmpty(sms)) {
				controlSetting = sms;
			} else if (!TextUtils.isEmpty(call)) {
				controlSetting = call;
			} else {
				if (TextUtils.isEmpty(call) && TextUtils.isEmpty(sms)) {
					if (controlSetting.equals("")) {
						controlSetting = "";
					}
				}
			}
			if (key.equals("show_notification")
					|| key.equals("update_notification")) {
				refreshTraffic();
			} else if (key.equals("remove_notification")) {
				stopForeground(true);
			}
		} else if (autoUpdateCheckAction.equals(action)) {
			if (settings == null) {
				settings = TAApplication.getInstance().getDataStore();
			}
			if (lastUpdateCheckTime != 0) {
				long dist = Math.abs(lastUpdateCheckTime
						- System.currentTimeMillis());
				if (dist > 10000) {
					lastUpdateCheckTime = System.currentTimeMillis();
					scheduleUpdateCheck();
				}
			} else {
				lastUpdateCheckTime = System.currentTimeMillis();
				scheduleUpdateCheck();
			}

		} else if (autoBackupAction.equals(action)) {
			if (lastBackupCheckTime != 0) {
				long dist = Math.abs(lastBackupCheckTime
						- System.currentTimeMillis());
				if (dist > 10000) {
					lastBackupCheckTime = System.currentTimeMillis();
					scheduleAutoBackup();
				}
			} else {
				lastBackupCheckTime = System.currentTimeMillis();
				scheduleAutoBackup();
			}
		} else if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("nopermission")) {
			Toast.makeText(this, R.string.light_camera_error,
					Toast.LENGTH_LONG).show();
		} else if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("handle_camera_error_interaction")) {
			if (toastRef == null || toastRef.get() == null
					|| toastRef.get().getView().getWindowVisibility() != View.VISIBLE) {
				toastRef = new SoftReference<Toast>(Toast.makeText(this,
						getString(R.string.light_camera_error),
						Toast.LENGTH_SHORT));
				toastRef.get().show();
			}
			collapseStatusBar(this);
		} else if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(ringFlashToastAction)) {
			Toast.makeText(this, "来电闪光已" + intent.getStringExtra("result"),
					Toast.LENGTH_LONG).show();
		} else if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("wifi_update_virus_db_action")) {
			Context appContext = getApplicationContext();
			Notification notification = new Notification(R.drawable.small_luncher,
					appContext.getString(R.string.notification_virus_libray_update_title),
					System.currentTimeMillis());
			NotificationManager manager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			RemoteViews contentView = new RemoteViews(
					appContext.getPackageName(),
					R.layout.activity_scan_notification);
			contentView.setImageViewResource(R.id.app_scan_icon,
					R.drawable.notification_log);
			contentView.setTextViewText(
					R.id.app_scan_appname,
					appContext.getString(R.string.notification_virus_libray_update_title));
			contentView.setTextViewText(
					R.id.app_scan_mem,
					appContext
							.getString(R.string.notification_virus_libray_update_successful));
			notification.contentView = contentView;
			manager.notify(9527, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected final void onTrafficInfoSaved(TrafficInfoEntity entity) {
		super.onTrafficInfoSaved(entity);
		refreshTraffic();

		if (trafficPreferences == null) {
			trafficPreferences = TrafficPreferences.getInstance(this);
		}
		trafficPreferences.setStartDate(entity.getStartDate());// 当前日
		trafficPreferences.setDayUsed(entity.getUsedGprsForDay());// 本日已用
		trafficPreferences.setMonthUsed(entity.getUsedGprsFotMonth());// 当月已用

		long monthLimitValue = trafficData.getMonthLimit();
		long dayLimitValue = trafficData.getDayLimit();

		if (monthLimitValue != -1 || dayLimitValue != -1) {
			if (dayLimitValue == -1) {
				dayLimitValue = monthLimitValue / 30;
			}
			if (trafficData.getDayUsed() > dayLimitValue) {
				long saffereDay = trafficPreferences.getSafereDayDate();
				String sD = "saffereDay" + " 日流量超额 " + " " + saffereDay;
				LogUtil.debug();
				if (saffereDay == 0) {
					trafficPreferences.setSafereDayDate(System.currentTimeMillis());
				}
				trafficPreferences.setSafereDayValue(trafficData.getDayUsed());
			}
		}
		long lastOut1Month = trafficPreferences.preferences.getLong("traffic_out_month",
				0);
		if (trafficData.getMonthLimit() > 0) {
			if (trafficData.getMonthUsed() > trafficData.getMonthLimit()) {
				long saffereMonth = trafficPreferences.getSafereMonthDate();
				String sM = "safferMonth" + " 月流量超额 " + " " + saffereMonth;
				LogUtil.debug();
				if (saffereMonth == 0) {
					trafficPreferences.setSafereMonthDate(System.currentTimeMillis());
				}
				trafficPreferences.setSafereMonthValue(trafficData.getMonthUsed());
				if (lastOut1Month < 1) {
					trafficPreferences.setTrafficOutMonth(System.currentTimeMillis());
				}
			} else {
				if (lastOut1Month > 1) {
					trafficPreferences.setTrafficOutMonth(0);// 月流量
				}
				trafficPreferences.setSafereMonthDate(0);
				trafficPreferences.setSafereMonthValue(0);
			}
		}
		// update cloud config info
		if (!NetworkAvailability.isWifiAvailable(this)) {
			return;
		}
		// 获取云配置
		if (cloudConfig == null) {
			cloudConfig = AppConfig.getInstance();
		}
		if (!cloudConfig.isCloudConfigLoaded()) {
			try {
				NetworkClient.getInstance().requestCloudConfig(this,
						new CloudConfigCallback(this));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (RuntimeException re) {
				re.printStackTrace();
			}
		}

		long lastUpdate = System.currentTimeMillis() - cloudConfig.getLastCloudCheckTime();
		long chkUp = 7 * 86400000;// 每7天check一下配置
		if (lastUpdate > chkUp) {
			List<BackgroundTask> datas = BackgroundTaskManager.getInstance(this).getPendingTasks();
			if (datas.size() > 0) {
				try {
					NetworkClient.getInstance().uploadTasks(this, datas,
							new TaskUploadCallback(this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				cloudConfig.setLastCloudCheckTime(System.currentTimeMillis());
			}
			try {
				NetworkClient client = NetworkClient.getInstance();
				CloudResultCallback callback = new CloudResultCallback(this);
				JSONObject params = new JSONObject();
				params.put("IMSI", DeviceUtil.getImsi(this));
				params.put("IMEI", DeviceUtil.getImei(this));
				params.put("UUID", 116);
				params.put("version_name", PackageInfoUtil.getVersionName(this));
				params.put("system_version", DeviceUtil.getSystemVersion());
				params.put("phone_model", DeviceUtil.getPhoneModel());
				String encoded = StringEncoder.encode(params.toString(), "utf-8");
				RequestParams requestParams = new RequestParams();
				requestParams.put("jsonStringAndroid", encoded);
				client.httpClient.post(
						"http://cloud.example:10453/CallManager2.0/Cloud/getAndroidResult",
						requestParams, callback);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (RuntimeException re) {
				re.printStackTrace();
			}
		}
	}

	@Override
	protected final void onLockAppsCalculated(List<LockAppEntity> data, long total) {
		super.onLockAppsCalculated(data, total);
		String lockLog = "onScreenOn1 lockTotal:" + total;
		LogUtil.debug();
		NotificationManager nm = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 拿到NotificationManager再去创建Notication

		lockNotification = new Notification(R.drawable.notifi_traffic_small, getString(
				R.string.notification_lock_title, ByteFormatter.format(total)),
				System.currentTimeMillis());
		lockNotification.icon = R.drawable.notifi_traffic_small;

		ArrayList<LockAppEntity> lockApps = new ArrayList<LockAppEntity>();
		boolean isClockApp = false;
		for (LockAppEntity it : data) {
			// uid 1000 的系统应用只保留第一个
			boolean isSysApp = false;
			isSysApp = AppListUtil.getUid(
					it.getPackageName(), this) == 1000 ? true : false;
			if (isSysApp) {
				if (!isClockApp) {
					lockApps.add(it);
					isClockApp = true;
				}
			} else {
				lockApps.add(it);
			}

		}
		lockNotification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews cv = new RemoteViews(getPackageName(),
				R.layout.notification_lock);
		cv.setTextViewText(R.id.lock_hint, getString(R.string.notification_lock_hit, data.size(),
				ByteFormatter.format(total)));
		Intent activityIntent = new Intent(getApplicationContext(),
				TrafficLockScreenActivity.class);
		activityIntent.putExtra("lock", lockApps);
		activityIntent.putExtra("total", total);
		activityIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(this, 0, activityIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		cv.setOnClickPendingIntent(R.id.ll_right_click_notification, pi);
		lockNotification.contentView = cv;
		lockNotification.setLatestEventInfo(
				this,
				getString(R.string.notification_lock_title,
						ByteFormatter.format(total)),
				getString(R.string.notification_lock_hit, data.size(),
						ByteFormatter.format(total)), pi);
		nm.notify(101, lockNotification);
	}

	@Override
	protected final void onDayLimitWarning() {
		super.onDayLimitWarning();
		Intent intent = new Intent(this, TrafficWarnDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isMonth", false);
		startActivity(intent);

	}

	@Override
	protected final void onPeriodReset(TrafficInfoEntity entity) {
		super.onPeriodReset(entity);
		showReportNotification();

		if (trafficData == null) {
			trafficData = ConfigManager.getInstance(this);
		}
		ExceedDataManager exceedDataManager = ExceedDataManager.getInstance(this);
		AppTrafficDal trafficDal = AppTrafficDal.getInstance(this);
		dayLimit = trafficData.getDayLimit();
		if (dayLimit == -1 && trafficData.getMonthLimit() > 0) {
			dayLimit = trafficData.getMonthLimit() / 30;
		}

		long safre_insert_time = System.currentTimeMillis()
				- trafficPreferences.preferences.getLong("safre_insert_time", 0);
		if (safre_insert_time <= 5000) {
			return;
		} else {
			trafficPreferences.preferences.edit()
					.putLong("safre_insert_time", System.currentTimeMillis())
					.commit();
		}

		SafereExceedPackageRecordEntity record = new SafereExceedPackageRecordEntity();
		record.setFlag(3);
		long dayValue = 0;
		dayValue = trafficPreferences.getSafereDayValue();
		long dayLimitValue = dayLimit;
		record.setDay(dayValue);
		record.setDaySetting(dayLimitValue);

		long monthUsedValue = trafficPreferences.preferences.getLong("safre_month_used", 0);
		record.setMonth(monthUsedValue <= 0 ? 0 : monthUsedValue);
		long monthLimitValue = trafficData.getMonthLimit();
		record.setMonthSetting(monthLimitValue);

		record.setTimestamp(trafficPreferences.preferences.getLong("safre_used_date", 0));
		if (record.getDay() > 0) {
			exceedDataManager.insert(record);
		}
		String recordLog = "流量:" + record.toString();
		LogUtil.debug();
		// 超流量
		if (trafficPreferences.getSafereDayDate() > 0) {
			SafereExceedPackageRecordEntity record2 = new SafereExceedPackageRecordEntity();
			record2.setFlag(1);
			long daydayValue = 0;
			daydayValue = trafficPreferences.getSafereDayValue();
			record2.setDay(daydayValue);
			record2.setDaySetting(dayLimitValue);
			record2.setTimestamp(trafficPreferences.getSafereDayDate());
			String dayLog = "日流量超标:" + record2.toString();
			LogUtil.debug();
			exceedDataManager.insert(record2);
		}
		Log.e("1", "preference.getSafereMonthDate()" + trafficPreferences.getSafereMonthDate());
		if (trafficPreferences.getSafereMonthDate() > 0) {
			SafereExceedPackageRecordEntity record3 = new SafereExceedPackageRecordEntity();
			record3.setFlag(2);
			long monthValue = 0;
			monthValue = trafficPreferences.preferences.getLong("safre_month_value", 0);
			record3.setMonth(monthValue);
			record3.setMonthSetting(monthLimitValue);
			record3.setTimestamp(trafficPreferences.getSafereMonthDate());
			String monthLog = "月流量超标:" + record3.toString();
			LogUtil.debug();
			exceedDataManager.insert(record3);
		}
		trafficPreferences.setDayUsed(0);
		trafficPreferences.setMonthUsed(0);
		trafficPreferences.setSafereMonthDate(0);
		trafficPreferences.setSafereMonthValue(0);
		trafficPreferences.setSafereDayDate(0);
		trafficPreferences.setSafereDayValue(0);
		List<SafereAppTrafficRecordEntity> list = trafficData.getAppTrafficRecords(
				getApplicationContext(), true);
		for (SafereAppTrafficRecordEntity appTrafficRecordEntity : list) {
			if (appTrafficRecordEntity.getRx()
					+ appTrafficRecordEntity.getTx() > 0) {
				trafficDal.dao.insert(appTrafficRecordEntity);
			}
		}

		trafficPreferences.setStartDate(System.currentTimeMillis());

		trafficPreferences.setSafereDayDate(0);
		trafficPreferences.setSafereDayValue(0);
		trafficPreferences.setSafereMonthDate(0);
		trafficPreferences.setSafereMonthValue(0);

	}

	@Override
	protected final void onMonthLimitWarning() {
		super.onMonthLimitWarning();

		Intent intent = new Intent(this, TrafficWarnDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("isMonth", true);
		startActivity(intent);

	}

	@Override
	protected final void onNewMonth(TrafficInfoEntity entity) {
		onPeriodReset(entity);

		showReportNotification();
		super.onNewMonth(entity);

	}

	public final void checkNetworkState() {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// 得到键盘锁管理器
		keyguardLock = km.newKeyguardLock("MyKeyguardLock");
		keyguardLock.disableKeyguard();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
		wakeLock.acquire();
	}
}
