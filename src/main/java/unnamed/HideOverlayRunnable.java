/*
 * Hides the contact screen's letter overlay. The side-bar listener posts it with a delay and
 * cancels it on each new touch; the byte constructor argument is ignored.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.module.common.view.AddFromSysContactActivity;

public final class HideOverlayRunnable implements Runnable {
	final AddFromSysContactActivity activity;

	private HideOverlayRunnable(AddFromSysContactActivity activity) {
		this.activity = activity;
	}

	public HideOverlayRunnable(AddFromSysContactActivity activity, byte marker) {
		this(activity);
	}

	public final void run() {
		AddFromSysContactActivity.getOverlayText(activity).setVisibility(View.GONE);
	}
}
