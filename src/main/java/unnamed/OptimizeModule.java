/*
 * Module lifecycle for optimizing: registers a package-removed receiver, wires the optimize
 * button's click, and unregisters that receiver.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;

public final class OptimizeModule implements ModuleLifecycle {
	
	/**
	 * Kept in a field so that unregister removes the same instance that register added.
	 */
	private OptimizePackageRemovedReceiver observer = new OptimizePackageRemovedReceiver();
	private View.OnClickListener clickListener = new OptimizeClickListener(this);

	@Override
	public final void register() {
		ReceiverManagerHolder.getInstance().register(this.observer);
	}

	@Override
	public final void bindViews() {
		AppManager.getInstance().getFirstView().findViewById(R.id.optimize)
				.setOnClickListener(this.clickListener);
	}

	@Override
	public final void unregister() {
		ReceiverManagerHolder.getInstance().unregister(this.observer);
	}
}
