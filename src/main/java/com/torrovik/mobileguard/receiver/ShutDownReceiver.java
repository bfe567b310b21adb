/*
 * On its broadcast, enables or disables BootReceiver to follow AppConfig.isEnabled, and disables
 * TANetworkStateReceiver in every case.
 */
package com.torrovik.mobileguard.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.util.netstate.TANetworkStateReceiver;

import unnamed.AppConfig;

public class ShutDownReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Component enabled settings are kept by the system across reboots. DONT_KILL_APP keeps
		// this process running while they change.
		PackageManager packageManager = context.getPackageManager();
		
		//设置开机自启动
		packageManager.setComponentEnabledSetting(new ComponentName(context,
			     BootReceiver.class), AppConfig.getInstance().isEnabled() ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		//设置网络监听
		packageManager.setComponentEnabledSetting(new ComponentName(context,
				TANetworkStateReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
