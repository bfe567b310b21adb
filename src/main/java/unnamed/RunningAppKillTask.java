/*
 * Stops the background processes of each RunningAppItem from getRunningApps through
 * ActivityManager.killBackgroundProcesses, reports onRAMProgress after each one, and sends
 * onRAMFinished at the end unless cancelled.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

final class RunningAppKillTask extends CleanTask {

	public RunningAppKillTask(TaskCallback callback) {
		super(callback);
	}

	@Override
	public final void execute() {
		if (cancelled) {
			return;
		}
		RamCleanCallback cb = (RamCleanCallback) this.callback;
		List<RunningAppItem> tempList = cb.getRunningApps();
		// A null or empty list finishes immediately, without a cancel check.
		if (tempList == null || tempList.isEmpty()) {
			cb.onRAMFinished();
			return;
		}
		try {
			for (Object obj : tempList) {
				if (cancelled) {
					return;
				}
				// The instanceof check also skips null entries.
				if (obj instanceof RunningAppItem) {
					RunningAppItem item = (RunningAppItem) obj;
					try {
						ActivityManager activityMgr = (ActivityManager) AppManager.getInstance().context.getSystemService(Context.ACTIVITY_SERVICE);
						activityMgr.killBackgroundProcesses(item.packageName);
					} catch (Throwable e) {
						// A failure on one package is logged and the item is still reported, so
						// the loop goes on.
						e.printStackTrace();
					}
					if (cancelled) {
						return;
					}
					cb.onRAMProgress(item);
				}
			}
		} finally {
			// Empties the list on every exit, including cancel and exceptions.
			tempList.clear();
		}
		if (!cancelled) {
			cb.onRAMFinished();
		}
	}
}
