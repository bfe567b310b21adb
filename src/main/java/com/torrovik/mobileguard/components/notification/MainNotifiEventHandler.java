/*
 * Keeps one ongoing status-bar notification with shortcut buttons (torch, ring flash, cleanup,
 * speed-up, home, and harassment calls and messages) and reacts to their clicks. Events reach
 * handleEvent either as a short show/hide command or as a six-slot array that updates the shared
 * static smsCount and callCount. After such an update, createNotification rebuilds the RemoteViews
 * and reposts it under MAIN_NOTIFICATION_ID. Each button fires a package-scoped broadcast carrying
 * clickToken, which shortCutReceiver checks before toggling the torch, flipping the ring-flash
 * preference or opening a screen, usually followed by collapseStatusBar and wakeScreen.
 * screenReceiver undoes wakeScreen's keyguard change and wake lock when the screen turns off.
 * Icon-only updates edit mainContentView in place, so createNotification must have run first.
 */
package com.torrovik.mobileguard.components.notification;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.module.harass.HarassActivity;
import com.torrovik.mobileguard.module.optimize.controller.OptimizeFileActivity;
import com.torrovik.mobileguard.module.optimize.controller.OptimizeRubbishActivity;

import java.lang.reflect.Method;
import java.security.SecureRandom;

import unnamed.AppManager;
import unnamed.Event;
import unnamed.EventHandler;
import unnamed.LegacyTorch;
import unnamed.LogUtil;
import unnamed.TorchBase;

public class MainNotifiEventHandler extends EventHandler {
	private Context mContext;
	android.app.NotificationManager manager;
	Notification mNotification;
	/**
	 * Single notification slot: every post and cancel here uses this ID, so each rebuild replaces
	 * the previous notification instead of adding another.
	 */
	private static final int MAIN_NOTIFICATION_ID = 1;
	TorchBase cameraUtils;
	RemoteViews mainContentView;
	private final String OPEN_FLASH = "open_flash";
	private final String CLEAN_RUBBISH = "clean_rubbish";
	private final String PHOEN_SPEED = "phone_speed";
	private final String RING_FLASH = "ring_flash";
	private final String HAVE_CALL = "have_call";
	private final String HAVA_SMS = "hava_sms";
	private final String LL_HAVA_SMS_CALL = "ll_right_sms_call";
	private final String TO_MAIN_ACTIVITY = "to_mainActivity";
	private static final String EXTRA_CLICK_TOKEN = "click_token";
	/**
	 * Random per instance; clickBroadcast puts it in every button intent, and shortCutReceiver
	 * drops button actions whose token differs, so only intents built by this instance take
	 * effect.
	 */
	private final String clickToken = Long.toHexString(new SecureRandom()
			.nextLong());

	public static final String UPDATE_TORCH_ALL_ICON = "update_torch_all_icon";
	public static final String UPDATE_FLASH_ALL_ICON = "update_flash_all_icon";
	public static final String RING_FLASH_TOAST = "ring_flash_toast";
	public static final String HANDLE_CAMERA_ERROR_INTERACTION = "handle_camera_error_interaction";

	/**
	 * Static so that NotificationManager can read and reset them; setViewContent draws them, and
	 * the harassment click branches choose a tab from them.
	 */
	public static int smsCount = 0;
	public static int callCount = 0;
	SharedPreferences reader = null;
	private static String textShow = "";
	/**
	 * Set by the hide command in handleEvent; while true, createNotification, changeLightIcon and
	 * the flash-icon update all return early, so a later count event cannot bring the notification
	 * back until a show command arrives.
	 */
	private boolean notificationHidden = false;

	public MainNotifiEventHandler() {
		mContext = AppManager.getInstance().context;
		cameraUtils = LegacyTorch.getInstance(mContext);
		manager = (android.app.NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		regReceiver();
	}

	/**
	 * Set by wakeScreen only while the device is locked, and undone by screenReceiver when the
	 * screen goes off.
	 */
	KeyguardManager.KeyguardLock keyguardLock;
	PowerManager.WakeLock wakeLock;

	private BroadcastReceiver shortCutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The two icon-refresh actions pass without a token; every other action must carry
			// clickToken or it is ignored.
			if (!UPDATE_TORCH_ALL_ICON.equals(action)
					&& !UPDATE_FLASH_ALL_ICON.equals(action)
					&& !clickToken.equals(intent
							.getStringExtra(EXTRA_CLICK_TOKEN))) {
				return;
			}
			// Toggles based on the static TorchBase.torchOn flag; turning the torch off also calls
			// reset before the icon is redrawn to match the new state.
			if (action.equals(OPEN_FLASH)) {
				if (!TorchBase.torchOn) {
					cameraUtils.onTorchOn();
				} else {
					cameraUtils.onTorchOff();
					cameraUtils.reset();
				}
				changeLightIcon();
			} else if (action.equals(UPDATE_TORCH_ALL_ICON)) {
				changeLightIcon();
			} else if (action.equals(CLEAN_RUBBISH)) {
				collapseStatusBar(context);
				Intent startIntent = new Intent(context,
						OptimizeRubbishActivity.class);
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startIntent);
				wakeScreen();
			} else if (action.equals(PHOEN_SPEED)) {
				Intent startIntent = new Intent(context,
						OptimizeFileActivity.class);
				startIntent.putExtra("fromNotify", true);
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startIntent);
				collapseStatusBar(context);
				wakeScreen();
			} else if (action.equals(RING_FLASH)) {
				// isOffFlash ends up as the inverse of the stored flag, that is, the new setting:
				// a stored false gives true. The new value is saved, then broadcast as
				// UPDATE_FLASH_ALL_ICON so that this same receiver redraws the icon, and it also
				// picks the toast text sent to CommonService.
				boolean isOffFlash = false;
				reader = context.getSharedPreferences("flashLed", Context.MODE_PRIVATE);
				boolean isCommingFlash = reader.getBoolean("isCommingFlash",
						false);
				if (isCommingFlash) {
					isOffFlash = false;
				} else {
					isOffFlash = true;
				}
				SharedPreferences.Editor edit = reader.edit();
				edit.putBoolean("isCommingFlash", isOffFlash);
				edit.commit();
				context.sendBroadcast(new Intent(UPDATE_FLASH_ALL_ICON)
						.putExtra("isCommingFlash", isOffFlash));
				collapseStatusBar(context);
				String flashValue = "";
				if (isOffFlash) {
					flashValue = "开启";
				} else {
					flashValue = "关闭";
				}
				context.startService(new Intent(context, CommonService.class)
						.setAction(RING_FLASH_TOAST).putExtra("result",
								flashValue));
			} else if (action.equals(TO_MAIN_ACTIVITY)) {
				Intent startIntent = new Intent(context, HomeActivity.class);
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.setAction("fromNotify");
				context.startActivity(startIntent);
				collapseStatusBar(context);
				wakeScreen();
			} else if (action.equals(UPDATE_FLASH_ALL_ICON) && mainContentView != null
					&& !notificationHidden) {
				// Only after createNotification() has run, since it edits mainContentView and
				// reposts mNotification.
				boolean flashIsOpen = intent.getBooleanExtra("isCommingFlash",
						false);
				if (flashIsOpen) {
					mainContentView.setImageViewResource(
							R.id.shortcut_iv_ring_flash,
							R.drawable.short_ring_flash_open);
				} else {
					mainContentView.setImageViewResource(
							R.id.shortcut_iv_ring_flash,
							R.drawable.short_ring_flash_close);
				}
				manager.notify(MAIN_NOTIFICATION_ID, mNotification);
			} else if (action.equals(HAVE_CALL)) {
				// When calls are pending, the call tab opens. With callCount 0 and smsCount 0 the
				// plain screen opens; with callCount 0 but smsCount 3, neither branch matches and
				// the click does nothing.
				if (callCount > 0) {
					LogUtil.error("alexw", "call come in");
					HarassActivity.setPendingTab(R.id.tv_harass_call);
					Intent startIntent = new Intent(context,
							HarassActivity.class);
					startIntent.putExtra("call", 8);
					startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startIntent);
					collapseStatusBar(context);
					wakeScreen();
				} else if ((smsCount <= 0) && (callCount <= 0)) {
					Intent startIntent = new Intent(context,
							HarassActivity.class);
					startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startIntent);
					collapseStatusBar(context);
					wakeScreen();
				}
			} else if (action.equals(HAVA_SMS)) {
				// Mirrors HAVE_CALL for messages: smsCount 2 opens the sms tab, both counts at 0
				// open the plain screen, and smsCount 0 with callCount 1 does nothing.
				if (smsCount > 0) {
					LogUtil.error("alexw", "tv_harass_sms");
					HarassActivity.setPendingTab(R.id.tv_harass_sms);
					Intent startIntent = new Intent(context,
							HarassActivity.class);
					startIntent.putExtra("sms", 9);
					startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startIntent);
					wakeScreen();
					collapseStatusBar(context);
				} else if ((smsCount <= 0) && (callCount <= 0)) {
					Intent startIntent = new Intent(context,
							HarassActivity.class);
					startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startIntent);
					collapseStatusBar(context);
					wakeScreen();
				}
			} else if (action.equals(LL_HAVA_SMS_CALL)) {
				// This row opens the screen only when both counts are zero; otherwise the click
				// does nothing here.
				if ((smsCount <= 0) && (callCount <= 0)) {
					Intent startIntent = new Intent(context,
							HarassActivity.class);
					startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startIntent);
					collapseStatusBar(context);
					wakeScreen();
				}
			}
		}

	};

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// Both fields are set only after wakeScreen has run on a locked device.
				// Exceptions, such as releasing a lock that is already released, are swallowed.
				if (keyguardLock != null && wakeLock != null) {
					try {
						keyguardLock.reenableKeyguard();
						wakeLock.release();
					} catch (Exception e) {
					}

				}
			}
		}

	};

	@Override
	public String getName() {
		return "main_notify_for_app";
	}

	/**
	 * 通知栏显示
	 * 
	 * @param event
	 */
	@SuppressWarnings("static-access")
	private void notificationDisplay(Event event) {
		// Expected layout: [0] event id, [3] sms count, [4] call count, with at least six slots;
		// shorter arrays are ignored.
		Object[] c = event.data;
		if (c == null || c.length < 6) {
			return;
		}
		String id = (String) c[0];

		Integer smscount = (Integer) c[3];
		Integer callcount = (Integer) c[4];
		if (!TextUtils.isEmpty(id)) {
			// The call-list and missed-call ids update only callCount, the sms ids update only
			// smsCount, and the combined id updates both; any other id leaves the counts and the
			// notification untouched.
			if (id.equals("harass_call_list_update")) {
				callCount = callcount;
				createNotification();
			} else if (id.equals("harass_sms_list_update")) {
				smsCount = smscount;
				createNotification();
			} else if (id.equals("miss_call_notifi_event")) {
				callCount = callcount;
				createNotification();
			} else if (id.equals("unread_sms_notifi_event")) {
				smsCount = smscount;
				createNotification();
			} else if (id.equals("miss_call_sms_notifi_event")) {
				callCount = callcount;
				smsCount = smscount;
				createNotification();
			}
		}
	}

	@Override
	public void handleEvent(Event event) {
		LogUtil.error("alexw", "MainNotifiEventHandler1----"+1);
		Object[] c = event.data;
		if (event != null) {
			// Arrays shorter than six slots are a show/hide command read from slot 0; full arrays
			// carry counts and go to notificationDisplay.
			if (c == null || c.length < 6) {
				// 0 shows the notification, anything else removes it
				int status = (Integer) c[0];
				if (status == 0) {
					notificationHidden = false;
					createNotification();
				} else {
					notificationHidden = true;
					manager.cancel(MAIN_NOTIFICATION_ID);
				}
			} else {
				notificationDisplay(event);
				LogUtil.error("alexw", "MainNotifiEventHandler2");
			}
		}

	}

	/**
	 * Runs once from the constructor on the application context. UPDATE_FLASH_ALL_ICON is included
	 * so that the broadcast sent by the RING_FLASH branch comes back here to redraw the icon.
	 */
	private void regReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(OPEN_FLASH);
		iFilter.addAction(CLEAN_RUBBISH);
		iFilter.addAction(PHOEN_SPEED);
		iFilter.addAction(RING_FLASH);
		iFilter.addAction(UPDATE_TORCH_ALL_ICON);
		iFilter.addAction(TO_MAIN_ACTIVITY);
		iFilter.addAction(HAVA_SMS);
		iFilter.addAction(HAVE_CALL);
		iFilter.addAction(LL_HAVA_SMS_CALL);
		iFilter.addAction(UPDATE_FLASH_ALL_ICON);
		mContext.registerReceiver(shortCutReceiver, iFilter);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(screenReceiver, mFilter);
	}

	/**
	 * Acts only while the keyguard restricts input. It then disables the keyguard and takes a full
	 * wake lock whose ACQUIRE_CAUSES_WAKEUP flag turns the screen on, so the screen opened by a
	 * click is visible. Both stay in place until screenReceiver sees the screen go off.
	 */
	public void wakeScreen() {
		KeyguardManager keyguardManager = (KeyguardManager) mContext
				.getSystemService(mContext.KEYGUARD_SERVICE);
		boolean bKeyguardOn = keyguardManager.inKeyguardRestrictedInputMode();
		// 如果锁屏，作如下操作
		if (bKeyguardOn) {
			// Releases a lock still held from an earlier click before the field is replaced, so
			// the old lock is not left held with no reference to it.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
			keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
			keyguardLock.disableKeyguard();
			PowerManager powerManager = (PowerManager) mContext
					.getSystemService(mContext.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
			wakeLock.acquire();
		}
	}

	private void setViewContent(RemoteViews mainContentView) {
		// A positive count is drawn in red with the red icon, and zero or less in gray with the
		// plain icon; for example, smsCount 2 shows a red "2" and callCount 0 shows a gray "0".
		if (smsCount > 0) {
			mainContentView.setTextViewText(R.id.sms_count, smsCount + "");
			mainContentView.setTextColor(R.id.sms_count, Color.RED);
			mainContentView.setImageViewResource(R.id.notification_sms,
					R.drawable.notification_sms_log_red);
			LogUtil.error("alexw", "短信个数-有smsCount---" + smsCount);
		} else {
			mainContentView.setTextViewText(R.id.sms_count, "" + smsCount);
			mainContentView.setTextColor(R.id.sms_count, Color.GRAY);
			mainContentView.setImageViewResource(R.id.notification_sms,
					R.drawable.notification_sms_log);
			LogUtil.error("alexw", "短信个数-没有smsCount---" + smsCount);
		}
		if (callCount > 0) {
			mainContentView.setTextViewText(R.id.call_count, callCount + "");
			mainContentView.setTextColor(R.id.call_count, Color.RED);
			mainContentView.setImageViewResource(R.id.notification_call,
					R.drawable.notification_call_red);
			LogUtil.error("alexw", "电话个数有-callCount---" + callCount);
		} else {
			mainContentView.setTextViewText(R.id.call_count, "" + callCount);
			mainContentView.setTextColor(R.id.call_count, Color.GRAY);
			mainContentView.setImageViewResource(R.id.notification_call,
					R.drawable.notification_call_log);
			LogUtil.error("alexw", "电话个数没有-callCount---" + callCount);
		}
	}

	private void createNotification() {
		if (notificationHidden) {
			return;
		}
		// The Notification object is built once and reused; each call replaces only its flags,
		// content view and content intent.
		if (mNotification == null) {
			mNotification = new NotificationCompat.Builder(mContext)
					.setSmallIcon(R.drawable.small_luncher).build();
		}
		// Assigns rather than ORs, leaving only the ongoing flag, so the user cannot swipe the
		// notification away.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		// A fresh RemoteViews is made on each call; the field keeps the latest one, which
		// changeLightIcon and the flash-icon branch edit and repost.
		mainContentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_main);
		mainContentView.setImageViewResource(R.id.short_cut_iv_light,
				TorchBase.torchOn ? R.drawable.short_light_open
						: R.drawable.short_light_close);
		reader = mContext.getSharedPreferences("flashLed", Context.MODE_PRIVATE);
		boolean isCommingFlash = reader.getBoolean("isCommingFlash", false);
		mainContentView.setImageViewResource(R.id.shortcut_iv_ring_flash,
				isCommingFlash ? R.drawable.short_ring_flash_open
						: R.drawable.short_ring_flash_close);
		mainContentView.setImageViewResource(R.id.shortcut_iv_clena_rb,
				R.drawable.short_cut_clean_rb);
		mainContentView.setImageViewResource(R.id.shortcut_iv_phone_speed,
				R.drawable.short_cut_phone_speed);
		setViewContent(mainContentView);
		setViewClick(mainContentView);
		mNotification.contentView = mainContentView;
		// Tapping outside the buttons opens HomeActivity directly, without going through the token
		// broadcast.
		Intent intent = new Intent(mContext, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0);
		mNotification.contentIntent = pendingIntent;
		manager.notify(MAIN_NOTIFICATION_ID, mNotification);
	}

	/**
	 * Does nothing until createNotification() has run: there is no notification to redraw.
	 */
	final void changeLightIcon() {
		if (mainContentView == null || notificationHidden) {
			return;
		}
		if (TorchBase.torchOn) {
			mainContentView.setImageViewResource(R.id.short_cut_iv_light,
					R.drawable.short_light_open);
		} else {
			mainContentView.setImageViewResource(R.id.short_cut_iv_light,
					R.drawable.short_light_close);
		}
		// Reposting the same object under the same ID makes the system redraw the notification
		// with the edited view.
		manager.notify(MAIN_NOTIFICATION_ID, mNotification);
	}

	private void setViewClick(RemoteViews mainContentView) {
		// All button intents share request code 0 but differ by action, so each gets its own
		// PendingIntent instead of overwriting the others.
		Intent lightIntent = new Intent(OPEN_FLASH);
		mainContentView.setOnClickPendingIntent(R.id.short_ll_light,
				clickBroadcast(lightIntent));

		Intent cleanIntent = new Intent(CLEAN_RUBBISH);
		mainContentView.setOnClickPendingIntent(R.id.short_ll_clean_rb,
				clickBroadcast(cleanIntent));
		Intent toSpeedIntent = new Intent(PHOEN_SPEED);
		mainContentView.setOnClickPendingIntent(R.id.short_ll_to_speed,
				clickBroadcast(toSpeedIntent));
		Intent ringIntent = new Intent(RING_FLASH);
		mainContentView.setOnClickPendingIntent(R.id.short_ll_ring_flash,
				clickBroadcast(ringIntent));
		Intent iconIntent = new Intent(TO_MAIN_ACTIVITY);
		iconIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainContentView.setOnClickPendingIntent(R.id.icon_notification,
				clickBroadcast(iconIntent));
		Intent smsCallIntent = new Intent(LL_HAVA_SMS_CALL);
		mainContentView.setOnClickPendingIntent(R.id.ll_right_sms_call,
				clickBroadcast(smsCallIntent));

		Intent smsIntent = new Intent(HAVA_SMS);
		mainContentView.setOnClickPendingIntent(R.id.ll_sms,
				clickBroadcast(smsIntent));

		Intent callIntent = new Intent(HAVE_CALL);
		mainContentView.setOnClickPendingIntent(R.id.ll_call,
				clickBroadcast(callIntent));
	}

	private PendingIntent clickBroadcast(Intent intent) {
		// The token extra is what shortCutReceiver checks. setPackage keeps the broadcast inside
		// this app, and FLAG_UPDATE_CURRENT swaps in the current extras if a PendingIntent for the
		// same action already exists.
		intent.putExtra(EXTRA_CLICK_TOKEN, clickToken);
		intent.setPackage(mContext.getPackageName());
		return PendingIntent.getBroadcast(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Uses reflection on the status bar service: the method is collapse up to API 16 and
	 * collapsePanels after that. Any failure, such as a missing method or permission, is only
	 * printed, so callers carry on regardless.
	 */
	public static void collapseStatusBar(Context context) {
		try {

			Object statusBarService = context.getSystemService("statusbar");
			Method collapse;

			if (Build.VERSION.SDK_INT <= 16) {
				collapse = statusBarService.getClass().getMethod("collapse");
			} else {
				collapse = statusBarService.getClass().getMethod(
						"collapsePanels");
			}
			collapse.invoke(statusBarService);

		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

}
