/*
 * Runs as a started Android service that measures mobile-data use from the TrafficStats byte
 * counters, both device-wide and per app. refreshTraffic turns the change in the device counter
 * since the last reading into today's usage, split by network class 2, 3 and 4, plus night-window
 * and monthly totals, all persisted in TrafficPreferences. Per-app monthly traffic lives in
 * TrafficDatabase as a "tx/rx" month value plus a baseline, the app counter at the last
 * checkpoint, so each fold adds current minus baseline and then moves the baseline. Network
 * changes, day and month rollovers, and screen lock and unlock each trigger their own fold. Static
 * accessors at the end let helper objects that hold the service reach its private state.
 */
package com.torrovik.mobileguard.traffic.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.torrovik.mobileguard.receiver.TABootReceiver;
import com.torrovik.mobileguard.receiver.TAPackageReceiver;
import com.torrovik.mobileguard.receiver.TAScreenReceiver;
import com.torrovik.mobileguard.traffic.entity.AppTrafficLockEntity;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;
import com.torrovik.mobileguard.traffic.entity.FreeTrafficEntity;
import com.torrovik.mobileguard.traffic.entity.LockAppEntity;
import com.torrovik.mobileguard.traffic.entity.NetworkEntity;
import com.torrovik.mobileguard.traffic.entity.TrafficInfoEntity;
import com.torrovik.mobileguard.util.netstate.TANetworkStateReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.BootListener;
import unnamed.PackageListener;
import unnamed.ScreenListener;
import unnamed.ConfigManager;
import unnamed.TrafficDatabase;
import unnamed.TrafficPreferences;
import unnamed.TrafficMessageHandler;
import unnamed.BootReceiverListener;
import unnamed.NetworkStateListener;
import unnamed.ScreenStateListener;
import unnamed.PackageStateListener;
import unnamed.InitialAppScanTask;
import unnamed.MonitorTask;
import unnamed.BackgroundSyncTask;
import unnamed.TrafficStatsUtil;
import unnamed.AppInfo;
import unnamed.AppListUtil;
import unnamed.LockAppComparator;
import unnamed.NetworkTypeHelper;
import unnamed.LogUtil;
import unnamed.NetworkStateCallback;
import unnamed.NetworkAvailability;
import unnamed.DateUtils;

/**
 * Listeners, handlers and tasks are built with this service instance and reach back into it
 * through the static bridge methods, so those bridges must stay in step with the private fields.
 */
public class TrafficService extends Service {

	private ConfigManager config;
	private BootListener bootCallback;
	private NetworkStateCallback networkCallback;
	private ScreenListener screenCallback;
	private PackageListener packageCallback;
	/**
	 * True from onCreate until clearFirstStart. While it is set, refreshTraffic only re-anchors
	 * the device baseline and restores the persisted per-class totals instead of adding a delta.
	 */
	private boolean firstStart = false;
	private TrafficDatabase db;
	private TrafficPreferences preferences;
	private Handler handler = null;
	private Runnable runnable;
	private int monthWarnPercent;
	/**
	 * lastMonth and lastDay hold the date of the last pass, persisted as "month/day". Each refresh
	 * compares them with the current date to detect a rollover.
	 */
	private int lastMonth;
	private int lastDay;
	/**
	 * Holds the mobile state seen at the previous checkNetworkState, so that method can tell a
	 * connect from a disconnect. refreshTraffic counts only while this or needsRefresh is true.
	 */
	private boolean mobileConnected = false;
	/**
	 * Set by a day or month rollover. It makes refreshTraffic clear the per-class counters and run
	 * one more pass at its end.
	 */
	private boolean needsRefresh = false;
	private boolean screenLocked = false;
	private Handler messageHandler = new TrafficMessageHandler(this);
	/**
	 * Static, so the lock snapshot and the filtered unlock results are shared by every service
	 * instance. The two static lock handlers replace or clear them.
	 */
	private static List<LockAppEntity> tempLockApps;
	/**
	 * -1 means no daily limit is set. The warning step then fills it from the monthly limit until
	 * the next refresh reloads it.
	 */
	private long dayLimit = -1;
	private long monthLimit;
	private static List<LockAppEntity> lockApps;
	private int billingDay;

	private int defaultNetworkType = 2;

	/**
	 * Reused within a refresh: it first holds the raw device counter, then today's total as rx
	 * plus tx over all network classes.
	 */
	private long gprsRx = 0;
	private long gprsTx = 0;

	private int currentHour;
	private int currentMinute;

	/**
	 * Device-wide mobile counter at the last refresh. The next reading minus this value is the
	 * number of bytes used since then.
	 */
	private long lastDevGprsRx = 0;
	private long lastDevGprsTx = 0;

	/**
	 * The last* fields hold the per-class usage for today as read from preferences at the start of
	 * a refresh. The matching gprs* fields hold the updated values that get written back.
	 */
	private long lastGprsTx2g;
	private long lastGprsRx2g;
	private long gprsTx2g;
	private long gprsRx2g;

	private long lastGprsTx3g;
	private long lastGprsRx3g;
	private long gprsTx3g;
	private long gprsRx3g;

	private long lastGprsTx4g;
	private long lastGprsRx4g;
	private long gprsTx4g;
	private long gprsRx4g;

	/**
	 * Today's total tx and rx as stored in preferences, used as the base when the device delta is
	 * added.
	 */
	private long savedRx = 0;
	private long savedTx = 0;

	/**
	 * Night-window usage. It is reloaded from preferences on each pass and written back as zero
	 * when the current time is outside the window.
	 */
	private long nightRxUsed = 0;
	private long nightTxUsed = 0;

	private int nightStartHour;
	private int nightStartMinute;
	private int nightEndHour;
	private int nightEndMinute;
	/**
	 * Start of the current day in milliseconds. It is passed as the first argument of every
	 * TrafficInfoEntity and reset at each rollover.
	 */
	private long nextResetTime;
	/**
	 * lockTimeMillis is set when the screen locks. Unlock handling compares it with the current
	 * time and adds per-app bytes into lockTotalBytes.
	 */
	private long lockTimeMillis;
	private long lockTotalBytes;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Marks startup so the first counting pass anchors to the current counters instead of
		// adding bytes used before the service ran.
		firstStart = true;
		ConfigManager.trafficServiceRunning = true;
		config = ConfigManager.getInstance(this);
		this.db = TrafficDatabase.getInstance(this);
		preferences = new TrafficPreferences(this);

		billingDay = config.getBillingDay();

		// The date is stored as "month/day" by setLastDate(month, day), so index 0 is the month
		// and index 1 is the day. An empty value means first run, and today is seeded.
		String lastDate = preferences.getLastDate();

		nextResetTime = DateUtils.getDayStart(System.currentTimeMillis())
				.getTimeInMillis();
		if (TextUtils.isEmpty(lastDate)) {
			int[] arrayOfInt = DateUtils.getMonthAndDay(System.currentTimeMillis());
			lastMonth = arrayOfInt[0];
			lastDay = arrayOfInt[1];
			preferences.setLastDate(arrayOfInt[0], arrayOfInt[1]);
		} else {
			String as[] = preferences.getLastDate().split("/");
			lastDay = Integer.parseInt(as[1]);
			lastMonth = Integer.parseInt(as[0]);

		}

		// Each listener is registered with a static receiver list. onDestroy removes all four,
		// otherwise the receivers would keep calling into a dead service.
		this.bootCallback = new BootReceiverListener(this);
		TABootReceiver.addListener(this.bootCallback);

		this.networkCallback = new NetworkStateListener(this);
		TANetworkStateReceiver.addListener(this.networkCallback);

		this.screenCallback = new ScreenStateListener(this);
		TAScreenReceiver.addListener(this.screenCallback);

		this.packageCallback = new PackageStateListener(this);
		TAPackageReceiver.addListener(this.packageCallback);

		// Only apps that request the INTERNET permission are tracked, here and in every later
		// per-app loop.
		List<AppInfo> infos = AppListUtil.getAppsWithPermission(getApplicationContext(),
				"android.permission.INTERNET");

		// 进行应用初始化
		for (AppInfo info2 : infos) {// 刚开始的时候，应用表里没有应用的流量信息，进行初始化
			AppTrafficMonthEntiy appTraffic = null;
			AppTrafficMonthEntiy entiy = new AppTrafficMonthEntiy();
			entiy.setUid(info2.uid);
			entiy.setPackageName(info2.packageName);

			TrafficDatabase trafficDb = this.db;
			String packageName = info2.packageName;
			AppListUtil.getUid(packageName, trafficDb.context);
			// Month traffic is stored as "tx/rx", so index 0 is tx and index 1 is rx. This matches
			// setMonthTraffic(package, tx, rx).
			String monthTraffic[] = trafficDb.getMonthTraffic(packageName).split("/");
			List<AppTrafficMonthEntiy> saved = trafficDb.database.query(
					AppTrafficMonthEntiy.class, true, "package_name='"
							+ packageName + "'", null, null, null, null);
			// An existing row for the package means the app was already set up. Only apps with no
			// row are added below with just uid and package name.
			if (saved.size() > 0) {
				saved.get(0).setRx(Long.parseLong(monthTraffic[1])
						+ saved.get(0).getRx());
				saved.get(0).setTx(Long.parseLong(monthTraffic[0])
						+ saved.get(0).getTx());
				appTraffic = saved.get(0);
			} else {
				appTraffic = null;
			}

			// 如果该应用的流量信息没保存，表明该应用还没有初始化，该应用的流量分时段初始化
			if (appTraffic == null) {
				this.db.addApp(entiy);
			}
		}

		if (NetworkAvailability.isMobileConnected(this)) {
			mobileConnected = true;
		}

		// The initial scan of the same app list runs on its own thread, so onCreate does not wait
		// for it.
		new Thread(new InitialAppScanTask(this, infos)).start();

		// Seeds the device baseline and the current reading with the same values, so the first
		// delta starts at zero.
		this.lastDevGprsRx = TrafficStats.getMobileRxBytes();

		this.lastDevGprsTx = TrafficStats.getMobileTxBytes();

		Log.e("1", "lastdevgprsRx:" + lastDevGprsRx + " lastdevgprsTx:"
				+ lastDevGprsTx);
		this.gprsTx = this.lastDevGprsTx;

		this.gprsRx = this.lastDevGprsRx;

		// Message 1 is handled by TrafficMessageHandler after 10000 ms. Periodic work starts from
		// there, not from onCreate.
		this.messageHandler.sendEmptyMessageDelayed(1, 10000L);
		// Replaces the static lock list for this run. Any snapshot left by an earlier instance is
		// dropped.
		lockApps = new ArrayList<LockAppEntity>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each null check covers a callback that was never created, so removal is only attempted
		// for registered listeners.
		ConfigManager.trafficServiceRunning = false;
		if (this.bootCallback != null)
			TABootReceiver.removeListener(this.bootCallback);
		if (this.networkCallback != null)
			TANetworkStateReceiver.removeListener(this.networkCallback);
		if (this.screenCallback != null)
			TAScreenReceiver.removeListener(this.screenCallback);
		if (this.packageCallback != null)
			TAPackageReceiver.removeListener(this.packageCallback);
	}

	// 开始监控手机流量以及超过最大流量阈值提醒
	public final void startTrafficMonitor() {
		// Safe to call repeatedly. Preferences, handler and runnable are created once, but each
		// call posts the same MonitorTask again.
		LogUtil.debug();

		// 如果TrafficPreferences对象为null则创建TrafficPreferences对象
		if (this.preferences == null) {
			this.preferences = new TrafficPreferences(
					getApplicationContext());
		}
		// 如果Handler对象为null则创建Handler对象
		if (this.handler == null) {
			// The no-argument Handler binds to the calling thread's Looper, so this must be first
			// called on a thread that has one.
			this.handler = new Handler();
		}

		// 如果Runnable对象为null则创建Runnable对象
		if (this.runnable == null) {
			this.runnable = new MonitorTask(this);
		}

		this.handler.post(this.runnable);

	}

	// 开始监控应用流量信息
	public final synchronized void startMonitoring() {

		if (this.config == null)
			this.config = ConfigManager.getInstance(this);
		if (!this.config.isEnabled()) {
			return;
		}

		if (this.db == null)
			this.db = TrafficDatabase.getInstance(this);

		// 开始同步
		new Thread(new BackgroundSyncTask(this)).start();

		// 如果WiFi网络是连接的
		if (NetworkAvailability.isWifiConnected(this)) {
			this.config.onWifiConnected();
		}

	}

	/**
	 * On mobile it folds each app's bytes since its baseline into the month total, then resets the
	 * baseline. Example: baseline tx 1000, current 1500, month 200 gives a month tx of 700. Off
	 * mobile it only resets all baselines.
	 */
	public final void resetAppTraffic() {
		boolean i = NetworkAvailability.isMobileConnected(this);
		if (i) {
			List<AppInfo> installedPackages = AppListUtil.getAppsWithPermission(this,
					"android.permission.INTERNET");
			for (AppInfo info : installedPackages) {
				try {
					long tx = TrafficStatsUtil.getUidTx(info.uid);
					long rx = TrafficStatsUtil.getUidRx(info.uid);
					String baseLine[] = this.db.getBaseline(info.packageName)
							.split("/");
					String lastestMonth[] = this.db.getMonthTraffic(info.packageName)
							.split("/");

					this.db.setMonthTraffic(
							info.packageName,
							tx + Long.parseLong(lastestMonth[0])
									- Long.parseLong(baseLine[0]),
							rx + Long.parseLong(lastestMonth[1])
									- Long.parseLong(baseLine[1]));

					this.db.resetBaseline(info.packageName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return;
		} else {
			this.db.resetAllBaselines();
		}
	}

	/**
	 * Acts on connect and disconnect transitions by comparing the live mobile state with the state
	 * from the previous call. Synchronized with refreshTraffic because both touch the same
	 * counters.
	 */
	private synchronized void checkNetworkState() {

		List<AppInfo> apps = AppListUtil.getAppsWithPermission(this,
				"android.permission.INTERNET");
		String msg = "lastNtework:" + this.mobileConnected + "---是否为GPRS:"
				+ NetworkAvailability.isMobileConnected(this) + " 是否为wifi:"
				+ NetworkAvailability.isWifiConnected(this);
		LogUtil.debug();
		if (NetworkAvailability.isMobileConnected(this)) {
			// Mobile just came up. A lock snapshot is taken or brought up to date if the screen is
			// locked. App baselines are then set to the current counters, so only bytes from now
			// on count as mobile usage.
			if (!this.mobileConnected) {
				if (this.screenLocked) {
					if (lockApps.size() == 0) {
						lockApps = TrafficStatsUtil
								.snapshotLockApps(this);
					} else {
						// The previous mobile state, here false, is passed on, not the new one.
						lockApps = TrafficStatsUtil
								.updateLockApps(lockApps,
										this.mobileConnected, this);
					}
				}
				saveAppBaseline(apps);
			}
		} else {
			// Mobile just dropped. The lock list and the device totals are updated first, then the
			// per-app bytes since the last baseline are folded in while the counters still hold
			// them.
			if (this.mobileConnected) {
				if (this.screenLocked) {
					// 更新应用数据计算
					lockApps = TrafficStatsUtil
							.updateLockApps(lockApps, this.mobileConnected,
									this);
				}
			}
			// 如果从移动网络断开，重新刷新流量信息
			if (this.mobileConnected) {
				refreshTraffic();
				// 应用使用数据计算
				accumulateAppTraffic(apps);
			}
		}

		// Must come last, so every branch above sees the old state.
		this.mobileConnected = NetworkAvailability.isMobileConnected(this);

	}

	/**
	 * For each app, the month total becomes stored month plus current counter minus baseline, and
	 * the baseline then moves to the current counter. Example: baseline tx 1000, current 1600,
	 * month 400 gives 1000, and the next call counts only bytes past 1600.
	 */
	private void accumulateAppTraffic(List<AppInfo> apps) {
		LogUtil.debug();
		// Packages listed in the FreeTrafficEntity table are collected so their usage can be taken
		// out of the device totals.
		List<FreeTrafficEntity> freeList = this.preferences.database
				.query(FreeTrafficEntity.class, false, null, null, null, null, null);
		List<String> freePackages = new ArrayList<String>();

		for (FreeTrafficEntity info : freeList) {
			freePackages.add(info.getPackageName());
		}

		for (AppInfo info : apps) {
			try {
				long dev_tx = TrafficStatsUtil
						.getUidTx(info.uid);
				long dev_rx = TrafficStatsUtil
						.getUidRx(info.uid);
				String saved[] = this.db.getBaseline(
						info.packageName).split("/");
				String now[] = this.db.getMonthTraffic(
						info.packageName).split("/");
				this.db.setMonthTraffic(
						info.packageName,
						dev_tx + Long.parseLong(now[0])
								- Long.parseLong(saved[0]),
						dev_rx + Long.parseLong(now[1])
								- Long.parseLong(saved[1]));

				long allTx = dev_tx + Long.parseLong(now[0])
						- Long.parseLong(saved[0]);
				long allRx = dev_rx + Long.parseLong(now[1])
						- Long.parseLong(saved[1]);

				if (info.packageName.equals("com.UCMobile")) {
					String msg = "  现在本地记录      tx:" + dev_tx + " rx:" + dev_rx;
					LogUtil.debug();
					String msg1 = "上次本地记录该应用值保存   tx:" + Long.parseLong(saved[0])
							+ " rx:" + Long.parseLong(saved[1]);
					LogUtil.debug();
					String msg2 = "上次计算后应用   tx:" + Long.parseLong(now[0]) + " rx:"
							+ Long.parseLong(now[1]);
					LogUtil.debug();
					String msg3 = "本次计算后该应用     txN:" + allTx + " rxN:" + allRx;
					LogUtil.debug();
				}

				// For listed packages the app's delta is subtracted from the in-memory device
				// totals. In the example above gprsTx drops by 600.
				if (freePackages.contains(info.packageName)) {
					this.gprsTx -= (dev_tx - Long.parseLong(saved[0]));
					this.gprsRx -= (dev_rx - Long.parseLong(saved[1]));
				}

				AppTrafficMonthEntiy entiy = new AppTrafficMonthEntiy();
				entiy.setUid(info.uid);
				entiy.setPackageName(info.packageName);
				entiy.setTx(allTx);
				entiy.setRx(allRx);

				// The baseline moves only after both month totals use the old one, so each byte is
				// counted once.
				this.db.setBaseline(info.packageName, dev_tx,
						dev_rx);
				this.db.setMonthTraffic(info.packageName, allTx, allRx);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 流量更新主要在这个方法里面
	private synchronized void refreshTraffic() {
		if (preferences.isEnabled()) {
			int nightStatus = 0;
			// 如果开启了夜间时段统计，判断当前是否处于夜间时段
			if (preferences.store.getBoolean(
					"traffic_night_status", Boolean.valueOf(true))) {
				String nightStart[] = preferences.store.getString(
						"traffic_night_evening", "21:00").split(":");
				this.nightStartHour = Integer.parseInt(nightStart[0]);
				this.nightStartMinute = Integer.parseInt(nightStart[1]);

				String nightEnd[] = preferences.store.getString(
						"traffic_night_morning", "06:00").split(":");
				this.nightEndHour = Integer.parseInt(nightEnd[0]);
				this.nightEndMinute = Integer.parseInt(nightEnd[1]);

				long currentTime = System.currentTimeMillis();
				Calendar calendar = Calendar.getInstance();
				calendar
						.setTimeInMillis(currentTime);
				int[] currentTimes = { calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE) };
				this.currentHour = currentTimes[0];
				this.currentMinute = currentTimes[1];
				// A start hour after the end hour means the window crosses midnight: it is night
				// at or after the start, or before the end. With 21:00 to 06:00, 23:10 and 05:59
				// are night, while 06:00 and 12:00 are not.
				if (this.nightStartHour > this.nightEndHour) {
					if (this.currentHour >= this.nightStartHour) {
						if (this.currentHour > this.nightStartHour) {
							nightStatus = 1;
						} else {
							if (this.currentMinute >= this.nightStartMinute) {
								nightStatus = 1;
							}
						}
					}
					if (this.currentHour <= this.nightEndHour) {
						if (this.currentHour < this.nightEndHour) {
							nightStatus = 1;
						} else if (this.currentMinute < this.nightEndMinute) {
							nightStatus = 1;
						}
					}

				}
				// Same start and end hour: if the start minute is not after the end minute, night
				// is only inside that hour's span. Otherwise the window wraps almost a full day.
				// With 22:30 to 22:10, 22:20 is day and 23:00 is night.
				if (this.nightStartHour == this.nightEndHour) {
					if (this.nightStartMinute <= this.nightEndMinute
							? (this.currentHour == this.nightStartHour
									&& this.currentMinute >= this.nightStartMinute
									&& this.currentMinute < this.nightEndMinute)
							: (this.currentHour != this.nightStartHour
									|| this.currentMinute >= this.nightStartMinute
									|| this.currentMinute < this.nightEndMinute)) {
						nightStatus = 1;
					}
				}
				// Window inside one day: hours between start and end count, and the two boundary
				// hours are refined by minute. With 01:30 to 05:15, 03:00 is night, while 01:10
				// and 05:20 are not.
				if (this.nightStartHour < this.nightEndHour) {
					if (this.currentHour >= this.nightStartHour
							&& this.currentHour <= this.nightEndHour) {
						nightStatus = 1;
						if (this.currentHour == this.nightStartHour) {
							if (this.currentMinute >= this.nightStartMinute) {
								nightStatus = 1;
							} else {
								nightStatus = 0;
							}
						}
						if (this.currentHour == this.nightEndHour) {
							if (this.currentMinute < this.nightEndMinute) {
								nightStatus = 1;
							} else {
								nightStatus = 0;
							}
						}
					}
				}

			}

			this.monthLimit = preferences.getMonthLimit();

			this.dayLimit = preferences.getDayLimit();
			// 如果是第一次使用，进行初始化
			if (!preferences.store.getBoolean(
					"traffic_initialized", Boolean.valueOf(false))) {
				// TrafficStats returns -1 (UNSUPPORTED) on devices without the counter. In that
				// case the old baseline is kept.
				if (TrafficStats.getMobileTxBytes() != -1) {
					this.lastDevGprsRx = TrafficStats.getMobileRxBytes();
					this.lastDevGprsTx = TrafficStats.getMobileTxBytes();
				}
				preferences.store.putBoolean("traffic_initialized",
						Boolean.valueOf(true));

				this.gprsTx4g = 0;
				this.gprsTx3g = 0;

				this.gprsRx4g = 0;
				this.gprsRx3g = 0;

				this.gprsTx2g = 0;
				this.gprsRx2g = 0;

				this.nightTxUsed = 0;
				this.nightRxUsed = 0;

				this.gprsRx = 0;
				this.gprsTx = 0;

			} else {

				// 从本地保存的流量数据开始
				String savedValue = preferences.getUsedToday();

				// Stored usage values are "tx/rx", so index 1 is rx. Missing per-class and night
				// keys default to "-1/-1".
				String usedTodayParts[] = savedValue.split("/");
				this.savedRx = Long.parseLong(usedTodayParts[1]);
				this.savedTx = Long.parseLong(usedTodayParts[0]);

				savedValue = preferences.store.getString(
						"traffic_gprs_used_day_2", "-1/-1");

				String[] savedParts = savedValue
						.split("/");
				this.lastGprsRx2g = Long.parseLong(savedParts[1]);
				this.lastGprsTx2g = Long.parseLong(savedParts[0]);
				Log.e("1", "lastgprsRx2g:" + this.lastGprsRx2g + " lastgprsTx2g:"
						+ this.lastGprsTx2g);

				savedValue = preferences.store.getString(
						"traffic_gprs_used_day_3", "-1/-1");
				savedParts = savedValue.split("/");
				this.lastGprsRx3g = Long.parseLong(savedParts[1]);
				this.lastGprsTx3g = Long.parseLong(savedParts[0]);

				savedValue = preferences.store.getString(
						"traffic_gprs_used_day_4", "-1/-1");
				savedParts = savedValue.split("/");
				this.lastGprsRx4g = Long.parseLong(savedParts[1]);
				this.lastGprsTx4g = Long.parseLong(savedParts[0]);

				savedValue = preferences.store.getString(
						"traffic_gprs_used_day_night", "-1/-1");
				savedParts = savedValue.split("/");
				this.nightRxUsed = Long.parseLong(savedParts[1]);
				this.nightTxUsed = Long.parseLong(savedParts[0]);

				// Counting happens only while on mobile, or once after a rollover even when mobile
				// is off.
				if ((this.mobileConnected) || (this.needsRefresh)) {
					// After a rollover all per-class values start from zero. Classes not written
					// in this pass then contribute 0 to the sum.
					if (this.needsRefresh) {
						this.needsRefresh = false;
						this.gprsRx4g = 0L;
						this.gprsRx3g = 0L;
						this.gprsRx2g = 0L;

						this.gprsTx4g = 0L;
						this.gprsTx3g = 0L;
						this.gprsTx2g = 0L;
					}

					// "phone" is the value of Context.TELEPHONY_SERVICE. The network class
					// returned below selects which per-class counter gets this pass's delta.
					TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
							.getSystemService("phone");

					new NetworkTypeHelper(this);
					int type = NetworkTypeHelper
							.getNetworkClass(telephonyManager.getNetworkType());
					// These stay 0 when the device counter is unsupported, and that 0 then becomes
					// the next baseline.
					long devGprsRx = 0;
					long devGprsTx = 0;

					if (TrafficStats.getMobileTxBytes() != -1) {

						this.gprsTx = TrafficStats.getMobileTxBytes();

						this.gprsRx = TrafficStats.getMobileRxBytes();
						devGprsRx = this.gprsRx;
						devGprsTx = this.gprsTx;
					}

					// Startup pass: the baseline jumps to the current reading and the per-class
					// values are restored from preferences. Bytes used before the service started
					// are therefore never added.
					if (this.firstStart) {
						this.lastDevGprsTx = this.gprsTx;
						this.lastDevGprsRx = this.gprsRx;
						this.gprsRx2g = this.lastGprsRx2g;
						this.gprsTx2g = this.lastGprsTx2g;
						this.gprsRx3g = this.lastGprsRx3g;
						this.gprsTx3g = this.lastGprsTx3g;
						this.gprsRx4g = this.lastGprsRx4g;
						this.gprsTx4g = this.lastGprsTx4g;

						String msg = "gprsRx3g:" + this.gprsRx2g
								+ " gprsTx3g:" + this.gprsTx3g + " gprsRx2g:"
								+ this.gprsRx2g + " gprsTx2g:"
								+ this.gprsTx2g;
						LogUtil.debug();
					} else {

						String msg = "gprsRx:" + this.gprsRx
								+ " lastdevgprsRx:" + this.lastDevGprsRx
								+ " gprsTx:" + this.gprsTx+" lastdevgprsTx:"+this.lastDevGprsTx;
						LogUtil.debug();
						// A delta of -1 or more means the counter did not fall. Example: baseline
						// rx 5000, reading 5800 on class 3 with lastGprsRx3g 2000 gives gprsRx3g
						// 2800. A drop, as after a counter reset, takes the else branch.
						if (this.gprsRx - this.lastDevGprsRx > -2) {
							if (nightStatus != 0) {
								this.nightRxUsed = (this.nightRxUsed
										+ (this.gprsRx - this.lastDevGprsRx));

								this.nightTxUsed = (this.nightTxUsed
										+ (this.gprsTx - this.lastDevGprsTx));
							}
							// Only classes 2, 3 and 4 are handled. Any other class adds nothing,
							// and the per-class values stay as they were.
							switch (type) {
							case 2: {
								this.gprsRx2g = (this.gprsRx
										- this.lastDevGprsRx + this.lastGprsRx2g);
								this.gprsTx2g = (this.gprsTx
										- this.lastDevGprsTx + this.lastGprsTx2g);
								String msg1 = "gprsRx---:" + this.gprsRx
										+ " lastdevgprsRx:" + this.lastDevGprsRx
										+ " lastgprsRx2g:" + this.lastGprsRx2g;
								LogUtil.debug();
								String msg2 = "gprsTx---:" + this.gprsTx
										+ " lastdevgprsTx:" + this.lastDevGprsTx
										+ " lastgprsTx2g:" + this.lastGprsTx2g;
								LogUtil.debug();
								break;
							}
							case 3: {
								String msg1 = "gprsRx---:" + this.gprsRx
										+ " lastdevgprsRx:" + this.lastDevGprsRx
										+ " lastgprsRx3g:" + this.lastGprsRx3g;
								LogUtil.debug();
								String msg2 = "gprsTx---:" + this.gprsTx
										+ " lastdevgprsTx:" + this.lastDevGprsTx
										+ " lastgprsTx3g:" + this.lastGprsTx3g;
								LogUtil.debug();
								this.gprsRx3g = (this.gprsRx
										- this.lastDevGprsRx + this.lastGprsRx3g);
								this.gprsTx3g = (this.gprsTx
										- this.lastDevGprsTx + this.lastGprsTx3g);
								break;
							}
							case 4:
								this.gprsRx4g = (this.gprsRx
										- this.lastDevGprsRx + this.lastGprsRx4g);
								this.gprsTx4g = (this.gprsTx
										- this.lastDevGprsTx + this.lastGprsTx4g);
								break;
							}
							String msg1 = "gprsRx3g:" + this.gprsRx2g
									+ " gprsTx3g:" + this.gprsTx3g
									+ " gprsRx2g:" + this.gprsRx2g + " gprsTx2g:"
									+ this.gprsTx2g;
							LogUtil.debug();

							this.gprsRx = (this.gprsRx - this.lastDevGprsRx + this.savedRx);

							this.gprsTx = (this.gprsTx - this.lastDevGprsTx + this.savedTx);
						} else {
							String msg1 = "gprsRx===:" + this.gprsRx
									+ " lastdevgprsRx:" + this.lastDevGprsRx
									+ " lastgprsRx3g:" + this.lastGprsRx3g + " gprsRx3g:"
									+ this.gprsRx3g;
							LogUtil.debug();
							String msg2 = "gprsTx---:" + this.gprsTx
									+ " lastdevgprsTx:" + this.lastDevGprsTx
									+ " lastgprsTx3g:" + this.lastGprsTx3g + " gprsTx3g:"
									+ this.gprsTx3g;
							LogUtil.debug();

							// The counter fell, so the whole current reading is treated as new
							// bytes for night usage. The per-class value for the current class
							// falls back to its stored figure.
							if (nightStatus != 0) {
								this.nightRxUsed = (this.nightRxUsed + devGprsRx);

								this.nightTxUsed = (this.nightTxUsed + devGprsTx);
							}
							switch (type) {
							case 2:
								this.gprsRx2g = this.lastGprsRx2g;
								this.gprsTx2g = this.lastGprsTx2g;
								break;
							case 3:
								this.gprsRx3g = this.lastGprsRx3g;
								this.gprsTx3g = this.lastGprsTx3g;
								break;
							case 4:
								this.gprsRx4g = this.lastGprsRx4g;
								this.gprsTx4g = this.lastGprsTx4g;
								break;
							}
							String msg3 = "gprsRx3g===:" + this.gprsRx3g + " gprsTx3g:" + this.gprsTx3g;
							LogUtil.debug();

							this.gprsRx = this.savedRx;

							this.gprsTx = this.savedTx;

						}

						// The next pass measures only from this reading. When the counter is
						// unsupported the baseline becomes 0.
						this.lastDevGprsRx = devGprsRx;

						this.lastDevGprsTx = devGprsTx;
					}

					String msg = "gprsRx3g:" + this.gprsRx3g + " gprsTx3g:" + this.gprsTx3g;
					LogUtil.debug();

					// A total of -1 here zeros every per-class and total counter before the sum,
					// so -1 is never written as usage.
					if (this.gprsTx == -1) {
						this.gprsRx4g = 0L;
						this.gprsRx3g = 0L;
						this.gprsRx2g = 0L;
						this.gprsTx4g = 0L;
						this.gprsTx3g = 0L;
						this.gprsTx2g = 0L;

						this.gprsTx = 0L;
						this.gprsRx = 0L;

					}

					// Today's total is always rebuilt as the sum of the three classes, and that
					// sum is what gets persisted.
					this.gprsTx = (this.gprsTx2g + this.gprsTx3g + this.gprsTx4g);
					this.gprsRx = (this.gprsRx2g + this.gprsRx3g + this.gprsRx4g);

					String msg1 = "30秒后 " + this.gprsTx + "  "
							+ this.gprsRx;
					LogUtil.debug();

					preferences.setUsedToday(this.gprsTx, this.gprsRx);
					preferences
							.setUsed2g(this.gprsTx2g, this.gprsRx2g);
					preferences
							.setUsed3g(this.gprsTx3g, this.gprsRx3g);
					preferences
							.setUsed4g(this.gprsTx4g, this.gprsRx4g);

					// Night usage is stored only while inside the window. Outside it the stored
					// value is reset to 0.
					if (nightStatus != 0) {
						preferences
								.setNightUsed(this.nightTxUsed, this.nightRxUsed);
					} else {
						preferences.setNightUsed(0L, 0L);
					}

					// Each class delta is rx plus tx gained since the values loaded at the start
					// of this pass. Example: 3g stored rx 2000, tx 500 and now rx 2800, tx 600
					// gives 900, which is added to both the class and overall month totals.
					long dTx2g = this.gprsTx2g + this.gprsRx2g
							- (this.lastGprsRx2g + this.lastGprsTx2g);

					long dTx3g = this.gprsTx3g + this.gprsRx3g
							- (this.lastGprsRx3g + this.lastGprsTx3g);

					long dTx4g = this.gprsTx4g + this.gprsRx4g
							- (this.lastGprsRx4g + this.lastGprsTx4g);

					preferences.setMonthUsed2g(preferences.store.getLong(
							"traffic_gprs_used_month_2_", Long.valueOf(0L))
									+ dTx2g);
					preferences
							.setMonthUsed3g(preferences.store.getLong("traffic_gprs_used_month_3",
									Long.valueOf(0L)) + dTx3g);
					preferences
							.setMonthUsed4g(preferences.store.getLong("traffic_gprs_used_month_4",
									Long.valueOf(0L)) + dTx4g);

					preferences.setMonthUsed(preferences.getMonthUsed()
							+ dTx2g + dTx3g + dTx4g);
					Log.e("2", "setmonth:"+dTx2g+" "+dTx3g+" "+dTx4g+" "+preferences.getMonthUsed());
				}
			}
		}
		// Built from the current fields even when monitoring is disabled. It is what the day row
		// and the hooks receive.
		TrafficInfoEntity entity = new TrafficInfoEntity(nextResetTime,
				preferences.getMonthUsed(), this.gprsTx + this.gprsRx,
				this.gprsRx, this.gprsTx, this.nightRxUsed,
				this.nightTxUsed, this.gprsRx2g, this.gprsTx2g,
				this.gprsRx3g, this.gprsTx3g, this.gprsRx4g,
				this.gprsTx4g);

		// 如果现在月份与上一次保存的月份不同，表明新的一个月，就进行新月任务
		if (this.lastMonth != DateUtils.getMonth(System
				.currentTimeMillis())) {
			int[] dateInfo = DateUtils.getMonthAndDay(System
					.currentTimeMillis());
			// The last day of the closing month is stored under nextResetTime as well.
			saveDay(this.preferences, entity);
			// Night usage is cleared only when the first pass of the new month happens after day
			// 1.
			if (dateInfo[1] > 1) {
				preferences.setNightUsed(0L, 0L);
			}
			this.lastDay = dateInfo[1];
			this.lastMonth = dateInfo[0];
			preferences.setLastDate(dateInfo[0], dateInfo[1]);
			preferences.setMonthWarnDay(-1);
			onNewMonth(entity);
			LogUtil.debug();

			preferences.resetDaily();
			preferences.resetMonthly();
			this.nextResetTime = DateUtils.getDayStart(System.currentTimeMillis())
					.getTimeInMillis();
			// 假如变化了就重新初始化流量数据
			this.needsRefresh = true;

		} else if (lastDay != DateUtils.getDay(System.currentTimeMillis())) {
			// 将上一天的流量数据进行保存
			saveDay(this.preferences, entity);
			// 日变化后
			int[] monthAndDay = DateUtils.getMonthAndDay(System
					.currentTimeMillis());
			// Night usage is cleared only if days were skipped. Example: lastDay 3 and today 5
			// gives 2, which clears it, while 4 to 5 keeps it.
			if (monthAndDay[1] - lastDay > 1) {
				preferences.setNightUsed(0L, 0L);
			}
			this.lastDay = monthAndDay[1];
			this.lastMonth = monthAndDay[0];
			preferences.setLastDate(monthAndDay[0], monthAndDay[1]);
			LogUtil.debug();
			preferences.resetDaily();
			this.nextResetTime = DateUtils.getDayStart(System.currentTimeMillis())
					.getTimeInMillis();
			this.needsRefresh = true;

			// Runs after lastDay already holds the new day, so the billing-day check compares
			// against today.
			onPeriodReset(entity);

			// Re-anchoring here makes the extra pass count only bytes from the new day.
			if (TrafficStats.getMobileTxBytes() != -1) {
				this.lastDevGprsRx = TrafficStats.getMobileRxBytes();

				this.lastDevGprsTx = TrafficStats.getMobileTxBytes();
			}

		} else {
			// 如果是移动网络并且启用了流量监控
			if ((NetworkAvailability.isMobileConnected(getApplicationContext()) && (preferences
					.isEnabled()))) {
				// 如果设置了每天的流量限额或者是每月的限额，并且开启了日流量提醒
				if (((this.dayLimit != -1L) || (this.monthLimit > -1L))
						&& (preferences.isDayWarnEnabled())) {
					// 未设置日限额时按月限额的三十分之一计算
					if (this.dayLimit == -1L) {
						this.dayLimit = this.monthLimit / 30L;
					}
					// 如果当天的流量超过了日流量的限额，进行提醒
					if (this.gprsTx + this.gprsRx > this.dayLimit) {
						int day = DateUtils.getDay(System
								.currentTimeMillis());
						if (day != preferences.store.getInt(
								"traffic_day_warn_day", -1)) {
							preferences.store.putInt(
									"traffic_day_warn_day", day);
							onDayLimitWarning();
						}
					}

				}

				// The month warning fires when usage passes (100 − percent)% of the limit.
				// Example: limit 1,000,000 with percent 20 gives 800,000. Multiplying before
				// dividing keeps integer precision. It fires once per month under
				// "traffic_month_warn_month" and also records the day number.
				this.monthWarnPercent = preferences
						.getMonthWarnPercent();
				if (monthLimit > 0L) {
					if (preferences.isMonthWarnEnabled()) {
						if (preferences
								.getMonthUsed() > monthLimit * (100 - this.monthWarnPercent)
								/ 100L) {
							int month = DateUtils.getMonth(System
									.currentTimeMillis());
							if (month != preferences.store.getInt(
									"traffic_month_warn_month", -1)) {
								preferences.setMonthWarnDay(DateUtils
										.getDayNumber(System.currentTimeMillis()));
								preferences.store.putInt(
										"traffic_month_warn_month", month);
								onMonthLimitWarning();
							}
						}
					}
				}

			}

		}
		// Subclass hook, called on every pass with the freshly built entity.
		onTrafficInfoSaved(entity);
		// A rollover sets the flag, so a second pass runs right away. That pass clears the flag in
		// its counting step and rebuilds the per-class values from zero.
		if (needsRefresh && preferences.isEnabled()) {
			refreshTraffic();
		}
	}

	/**
	 * Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the package
	 * name. A row with its uid is added so later folds include it.
	 */
	public final void onPackageAdded(Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		int uid = AppListUtil.getUid(packageName, this);
		AppTrafficMonthEntiy appTraffic = new AppTrafficMonthEntiy();
		appTraffic.setPackageName(packageName);
		appTraffic.setUid(uid);
		this.db.addApp(appTraffic);
	}

	/**
	 * Empty hooks for subclasses. refreshTraffic calls the traffic, day-warning and month-warning
	 * hooks, and onScreenUnlocked calls the lock hook with its sorted list and total.
	 */
	protected void onTrafficInfoSaved(TrafficInfoEntity trafficInfo) {
	}

	protected void onLockAppsCalculated(List<LockAppEntity> unlockApps,
			long totalBytes) {
	}

	protected void onDayLimitWarning() {
	}

	/**
	 * Removes the app's month row, then resets its baseline and traffic, so nothing is left for
	 * later folds.
	 */
	public final void onPackageRemoved(Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		TrafficDatabase trafficDb = this.db;
		trafficDb.database.delete(AppTrafficMonthEntiy.class, "package_name='"
				+ packageName + "'");
		trafficDb.resetBaseline(packageName);
		trafficDb.resetTraffic(packageName);
	}

	/**
	 * Called on each day rollover. It resets monthly usage on the billing day, then stores each
	 * app's month totals and moves its baseline to the current counters.
	 */
	protected void onPeriodReset(TrafficInfoEntity trafficInfo) {

		billingDay = preferences.getBillingDay();
		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		// The billing day is capped at maxDay.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Caps the billing day at the month's length. Example: billing day 31 in a 30-day month
		// becomes 30, so the reset still happens.
		if (maxDay < billingDay) {
			billingDay = maxDay;
		}
		if (lastDay == billingDay) {
			preferences.setMonthUsed(0L);

		}

		List<AppTrafficMonthEntiy> entities = db.getAppMonthList();

		// On mobile, bytes since the baseline are added before saving. Off mobile the stored month
		// values are saved as they are, because those bytes are not counted as mobile.
		if (NetworkAvailability.isMobileConnected(this)) {
			for (AppTrafficMonthEntiy appEntiy : entities) {

				try {
					// 获取既有网络下的流量
					long tx = TrafficStatsUtil
							.getUidTx(appEntiy.getUid());
					long rx = TrafficStatsUtil
							.getUidRx(appEntiy.getUid());

					// 获得上次记录的流量数据
					String baseline[] = db.getBaseline(
							appEntiy.getPackageName()).split("/");
					// 获取应用记录的该月份流量数据
					String monthTraffic[] = db.getMonthTraffic(
							appEntiy.getPackageName()).split("/");
					// 计算两次的流量值
					long allTx = Long.parseLong(monthTraffic[0])
							+ tx
							- Long.parseLong(baseline[0]);
					long allRx = Long.parseLong(monthTraffic[1])
							+ rx
							- Long.parseLong(baseline[1]);
					AppTrafficMonthEntiy appTraffic = new AppTrafficMonthEntiy();
					appTraffic.setUid(appEntiy.getUid());
					appTraffic.setPackageName(appEntiy.getPackageName());
					appTraffic.setTx(allTx);
					appTraffic.setRx(allRx);
					db.saveMonthEntity(appTraffic);
					// 更新流量
					db.setBaseline(appEntiy.getPackageName(), tx, rx);
					db.resetTraffic(appEntiy.getPackageName());

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return;
		}
		for (AppTrafficMonthEntiy appEntiy : entities) {

			try {
				// 获取既有网络下的流量
				long tx = TrafficStatsUtil
						.getUidTx(appEntiy.getUid());
				long rx = TrafficStatsUtil
						.getUidRx(appEntiy.getUid());

				// 获取应用记录的该月份流量数据
				String oldData[] = db.getMonthTraffic(
						appEntiy.getPackageName()).split("/");

				AppTrafficMonthEntiy appTraffic = new AppTrafficMonthEntiy();
				appTraffic.setUid(appEntiy.getUid());
				appTraffic.setPackageName(appEntiy.getPackageName());
				appTraffic.setTx(Long.parseLong(oldData[0]));
				appTraffic.setRx(Long.parseLong(oldData[1]));
				db.saveMonthEntity(appTraffic);
				// 更新流量
				db.setBaseline(appEntiy.getPackageName(), tx, rx);
				db.resetTraffic(appEntiy.getPackageName());

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onMonthLimitWarning() {
	}

	/**
	 * Month start: clears month data, then sets each app's baseline to its current counter and
	 * re-adds its row. Bytes from the old month are therefore never counted in the new one.
	 */
	protected void onNewMonth(TrafficInfoEntity trafficInfo) {
		this.db.clearMonthData();
		List<AppInfo> apps = AppListUtil.getAppsWithPermission(
				getApplicationContext(), "android.permission.INTERNET");
		String msg = "月变化 " + apps.size();
		LogUtil.debug();
		for (AppInfo appInfo : apps) {
			try {
				// 获得当前总流量数
				long allTx = TrafficStatsUtil
						.getUidTx(appInfo.uid);
				long allRx = TrafficStatsUtil
						.getUidRx(appInfo.uid);
				// 重置总流量
				this.db.setBaseline(appInfo.packageName,
						allTx, allRx);
				this.db.resetTraffic(appInfo.packageName);

				AppTrafficMonthEntiy entiy = new AppTrafficMonthEntiy();
				entiy.setPackageName(appInfo.packageName);
				entiy.setUid(appInfo.uid);
				this.db.addApp(entiy);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Static so receiver listeners can call it with the service. It clears both lock lists, takes
	 * a per-app counter snapshot if on mobile, and records the lock time. Nothing happens when
	 * monitoring is disabled.
	 */
	public static void onScreenLocked(TrafficService service) {
		if (service.preferences.isEnabled()) {

			Log.e("1", "锁屏");

			service.screenLocked = true;
			if (lockApps == null) {
				lockApps = new ArrayList<LockAppEntity>();
			} else {
				lockApps.clear();
			}
			if (tempLockApps != null) {
				tempLockApps.clear();
			}

			if (NetworkAvailability.isMobileConnected(service)) {
				// 添加应用使用流量的情况
				lockApps = TrafficStatsUtil
						.snapshotLockApps(service);

			}
			service.lockTimeMillis = System
					.currentTimeMillis();
			service.lockTotalBytes = 0L;
		}
	}

	/**
	 * Reports per-app usage during the lock only when it lasted more than 300000 ms, which is five
	 * minutes. Shorter locks just clear the snapshot.
	 */
	public static void onScreenUnlocked(TrafficService service) {
		if (service.preferences.isEnabled()) {
			Log.e("1", "开屏");
			if (System.currentTimeMillis() - service.lockTimeMillis > 300000L) {
				// 如果是移动网络
				if (NetworkAvailability
						.isMobileConnected(service)) {
					// 锁屏时记录的值与此时的值比较，得到锁屏期间各个应用的流量
					lockApps = TrafficStatsUtil
							.updateLockApps(lockApps,
									service.mobileConnected,
									service);
				}

				if (tempLockApps == null) {
					tempLockApps = new ArrayList<LockAppEntity>();
				} else {
					tempLockApps.clear();
				}

				service.lockTotalBytes = 0;
				Log.e("1","lockAppEntriesTemp:"+lockApps.size());
				// An app is kept only if tx is positive and rx plus tx exceeds 1024. Example: rx
				// 3000 with tx 10 is kept, rx 5000 with tx 0 is dropped, and rx 500 with tx 100 is
				// dropped.
				for (LockAppEntity lockAppEntity : lockApps) {
					if (lockAppEntity.tx > 0) {
						Log.e("1",lockAppEntity.packageName+":"+(lockAppEntity.tx+lockAppEntity.rx));
						if (lockAppEntity.rx + lockAppEntity.tx > 1024L) {
							service.lockTotalBytes = (lockAppEntity.rx
									+ lockAppEntity.tx + service.lockTotalBytes);
							tempLockApps.add(lockAppEntity);
						}
					}
				}

				Log.e("1",
						"lockTotal:"
								+ service.lockTotalBytes);

				// Results are sorted, passed to the hook and saved only when the kept total
				// exceeds 2024.
				if (service.lockTotalBytes > 2024L) {
					LockAppComparator cmp = new LockAppComparator();

					Collections.sort(tempLockApps, cmp);

					service.onLockAppsCalculated(tempLockApps,
							service.lockTotalBytes);

					for (LockAppEntity lockApp : tempLockApps) {
						AppTrafficLockEntity lockTraffic = new AppTrafficLockEntity();
						lockTraffic.setLockTime(lockApp.getLockTime());
						lockTraffic.setPackageName(lockApp.getPackageName());
						lockTraffic.setUnlockTime(lockApp.getUnLockTime());
						lockTraffic.setRx(lockApp.getRx());
						lockTraffic.setTx(lockApp.getTx());

						TrafficDatabase db = service.db;
						List<AppTrafficLockEntity> list = db.database
								.query(AppTrafficLockEntity.class,false, "package_name=\'"+lockTraffic.getPackageName()+"\'",null,null,null,null);
						// An existing row for the package gets these bytes added and is updated.
						// Otherwise a new row is inserted, so the table keeps running totals per
						// package.
						if (list.size() <= 0) {
							list = null;
						}
						if (list != null) {
							lockTraffic.setRx(lockTraffic.getRx() + list.get(0).getRx());
							long tx = lockTraffic.getTx();
							lockTraffic.setTx(list.get(0).getTx() + tx);
							service.db.database
							.update(lockTraffic,"package_name='"+lockTraffic.getPackageName()+"'");

						} else {
							service.db.database
							.insert(lockTraffic);
						}

					}
				}
			} else if (lockApps != null) {
				lockApps.clear();
			}
		}
	}

	/**
	 * Sets each app's baseline to its current counters, so later folds count only bytes from this
	 * moment. An IOException skips only that app.
	 */
	private void saveAppBaseline(List<AppInfo> apps) {
		LogUtil.debug();
		for (AppInfo app : apps) {
			try {
				long tx = TrafficStatsUtil.getUidTx(app.uid);
				long rx = TrafficStatsUtil.getUidRx(app.uid);
				this.db.setBaseline(app.packageName, tx, rx);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static bridges that let helper objects holding a service reference reach private state and
	 * methods.
	 */
	public static void triggerNetworkCheck(
			TrafficService service) {
		service.checkNetworkState();
	}

	public static Handler getHandler(TrafficService service) {
		return service.handler;
	}

	public static Runnable getRunnable(TrafficService service) {
		return service.runnable;
	}

	public static ConfigManager getConfig(TrafficService service) {
		return service.config;
	}

	/**
	 * Ends startup mode. Until this is called, refreshTraffic keeps re-anchoring instead of
	 * counting.
	 */
	public static void clearFirstStart(TrafficService service) {
		service.firstStart = false;
	}

	public static void saveAppBaselineFor(
			TrafficService service, List<AppInfo> apps) {
		service.saveAppBaseline(apps);
	}

	public static void refreshService(
			TrafficService service) {
		service.refreshTraffic();
	}

	/**
	 * Keeps one NetworkEntity row per day start. An existing row for the date is updated,
	 * otherwise one is inserted. It stores the total and rx plus tx per class with type 1.
	 */
	private static void saveDay(TrafficPreferences prefs, TrafficInfoEntity entity) {
		List<NetworkEntity> saved = prefs.database.query(NetworkEntity.class,
				true, "date=" + entity.startDate, null, null, null, null);
		NetworkEntity network = new NetworkEntity();
		network.setDate(entity.startDate);
		network.setData(entity.usedGprsForDay);
		network.setData2g(entity.usedGprsForRx2g + entity.usedGprsForTx2g);
		network.setData3g(entity.usedGprsForRx3g + entity.usedGprsForTx3g);
		network.setData4g(entity.usedGprsForRx4g + entity.usedGprsForTx4g);
		network.setType(1);
		if (saved.size() > 0) {
			prefs.database.update(network, "date=" + entity.startDate);
		} else {
			prefs.database.insert(network);
		}
	}
}
