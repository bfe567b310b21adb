/*
 * Reacts to the screen-on broadcast in one of two modes. Built with a WatchDogService, it restarts
 * that service's monitor thread when it is not active. Otherwise it adds CommonService's memory
 * floating view back. The watchdog branch returns early, so a receiver only ever takes one path.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.service.WatchDogService;

public final class ScreenOnReceiver extends BroadcastReceiver {
	final CommonService service;

	private ScreenOnReceiver(CommonService service) {
		this.service = service;
	}

	public ScreenOnReceiver(CommonService service, byte marker) {
		this(service);
	}

	private WatchDogService watchDog;

	/** The older program lock's: with the screen on the watch starts again. */
	public ScreenOnReceiver(WatchDogService service, byte marker) {
		this((CommonService) null);
		this.watchDog = service;
	}

	public final void onReceive(Context context, Intent intent) {
		// watchDog is set only by the WatchDogService constructor; the other constructor leaves it
		// null and relies on service for the floating path.
		if (watchDog != null) {
			if (!WatchDogService.isDogActive(watchDog)) {
				watchDog.startMonitorThread();
			}
			return;
		}
		CommonService.getFloatingView(service).addMemoryFloating();

		LogUtil.debug("devlog", "屏幕开屏了");
	}
}
