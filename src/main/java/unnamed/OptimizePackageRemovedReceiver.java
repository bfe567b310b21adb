/*
 * Reacts to package removal broadcasts by checking, on a new thread, for folders the removed
 * package left on external storage.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class OptimizePackageRemovedReceiver extends ReceiverHandler {

	private final String[] actions = {
		android.content.Intent.ACTION_PACKAGE_REMOVED
	};

	@Override
	public final String[] getActions() {
		return actions;
	}

	@Override
	public final void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		LogUtil.debug("Optimizer", "pkg replacing:" + replacing);
		// A removal that is part of an update carries EXTRA_REPLACING true and is skipped; the
		// data URI package:name yields the bare package name.
		if (!replacing) {
			ThreadPoolManager.runInNewThread(new LeftoverCheckTask(intent.getData().getEncodedSchemeSpecificPart()));
		}
	}

	@Override
	protected final void handleIntentFilter(IntentFilter filter) {
		super.handleIntentFilter(filter);
		filter.setPriority(Integer.MAX_VALUE);
		// Package broadcasts carry a package: data URI, which a filter without this scheme would
		// not match.
		filter.addDataScheme("package");
	}
}
