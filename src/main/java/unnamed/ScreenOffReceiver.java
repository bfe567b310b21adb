package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.common.service.CommonService;

/**
 * When the screen turns off, this removes the memory floating view held by the service.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {
	final CommonService service;

	private ScreenOffReceiver(CommonService service) {
		this.service = service;
	}

	/**
	 * The byte argument is unused and only selects this constructor.
	 */
	public ScreenOffReceiver(CommonService service, byte marker) {
		this(service);
	}

	public final void onReceive(Context context, Intent intent) {
		CommonService.getFloatingView(service).removeMemoryFloating();
	}
}
