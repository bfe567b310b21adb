package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;
import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.service.NotificationService;
import com.torrovik.mobileguard.service.WatchDogService;

/**
 * When the screen turns off, this removes the memory floating view held by the service (for the
 * older notification service, the older version's memory float that the application holds).
 */
public final class ScreenOffReceiver extends BroadcastReceiver {
	final CommonService service;
	private final NotificationService legacyService;
	private WatchDogService watchDog;

	private ScreenOffReceiver(CommonService service) {
		this.service = service;
		this.legacyService = null;
	}

	public ScreenOffReceiver(NotificationService service) {
		this.service = null;
		this.legacyService = service;
	}

	/** The older program lock's: with the screen off the watch rests and every app locks again. */
	public ScreenOffReceiver(WatchDogService service, byte marker) {
		this((CommonService) null);
		this.watchDog = service;
	}

	/**
	 * The byte argument is unused and only selects this constructor.
	 */
	public ScreenOffReceiver(CommonService service, byte marker) {
		this(service);
	}

	public final void onReceive(Context context, Intent intent) {
		if (watchDog != null) {
			WatchDogService.setDogActive(watchDog, false);
			WatchDogService.setUnlockedApps(watchDog, new java.util.concurrent.CopyOnWriteArrayList<String>());
			return;
		}
		if (legacyService != null) {
			MemoryFloatingView memoryFloat = SecurityApplication.getMemoryFloatingView(
					(SecurityApplication) legacyService.getApplication());
			if (memoryFloat != null) {
				memoryFloat.hide();
			}
			return;
		}
		CommonService.getFloatingView(service).removeMemoryFloating();
	}
}
