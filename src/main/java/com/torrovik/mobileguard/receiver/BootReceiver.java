/*
 * Runs on its broadcast and branches on AppConfig. If the app is enabled and past its first run,
 * it starts GuardService and NotificationService. It then posts a delayed message to BootHandler
 * when protection is on, and shows the lock view when lock screen is on. Otherwise it only marks
 * AppConfig as restarting. SecurityApplication.wakeWaiters is called in both branches.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.service.NotificationService;

import unnamed.AppConfig;
import unnamed.BootHandler;
import unnamed.LogUtil;
import unnamed.ProtectSettings;

public class BootReceiver extends BroadcastReceiver {

	private ProtectSettings settings;
	private Handler handler = new BootHandler(this);
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean applicationIsRunning = AppConfig.getInstance().isEnabled()
				&& !AppConfig.getInstance().isFirstRun();
		if (applicationIsRunning) {
			SecurityApplication.wakeWaiters();
			// Stored before the delayed message is posted, so getContext returns it once the
			// handler runs.
			this.context = context;
			//启动开机自启动服务
			Intent sintent = new Intent(context, GuardService.class);
			context.startService(sintent);
			Intent mintent = new Intent(context, NotificationService.class);
			context.startService(mintent);

			// 判断防盗保护是否开启
			settings = ProtectSettings.getInstance(context);
			if (settings.isEnabled()) {
				// 15000 ms, that is 15 seconds after the services are started, with message what =
				// 0.
				handler.sendEmptyMessageDelayed(0, 15000);
			}
			String ss = "boot getLockScreenStatus:"
					+ settings.isLockScreenOn();
			LogUtil.debug();
			
			//防盗锁屏
			if (settings.isLockScreenOn()) {
				SecurityApplication.showClockView();
			}
		} else {
			AppConfig.getInstance().setRestarting(true);
			SecurityApplication.wakeWaiters();
		}
	}

	/**
	 * Static accessor for the stored context. It returns null until this instance has taken the
	 * enabled branch of onReceive.
	 */
	public static Context getContext(BootReceiver mBootReceiver) {
		return mBootReceiver.context;
	}

}
