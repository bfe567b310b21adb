/*
 * Implements an action mode whose title, subtitle, title-optional flag and custom view all live on
 * the owner's contextView, so the setters write there and the getters read back from it. It owns
 * one menu and an ActionModeCallback, and menu creation, refresh and item selection are forwarded
 * to that callback. finish() acts only while the owner lists this wrapper as its active mode. It
 * either notifies the callback at once or parks it on the owner as pending, then clears the
 * callback so later invalidate, refreshIfActive and item selection do nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

public final class ContextActionModeWrapper extends ActionModeBase implements MenuPresenterCallback {
	final ActionBarDelegate owner;
	private final Context context;
	private final ap menu;
	private ActionModeCallback callback;
	/**
	 * Held weakly so this mode does not keep the custom view alive; see getCustomView.
	 */
	private WeakReference<View> viewRef;
	
	public ContextActionModeWrapper(ActionBarDelegate owner, Context context, ActionModeCallback callback) {
		super();
		
		this.owner = owner;
		this.context = context;
		this.callback = callback;
		ap menu = new ap(context);
		menu.e = 1;
		this.menu = menu;
		this.menu.a(((MenuPresenterCallback)this));
	}
	
	@Override
	public final MenuInflater getMenuInflater() {
		return new ad(this.context);
	}
	
	@Override
	public final void setTitleResId(int resId) {
		String title = null;
		// Resolves through the owner's context, not the wrapper's own, before handing off to
		// setTitle.
		title = this.owner.context.getResources().getString(resId);
		this.setTitle(title);
	}
	
	@Override
	public final void setCustomView(View view) {
		this.owner.contextView.a(view);
		// The view itself goes to contextView; only a weak reference stays here.
		this.viewRef = new WeakReference<View>(view);
	}
	
	@Override
	public final void setSubtitle(CharSequence subtitle) {
		this.owner.contextView.b(subtitle);
	}
	
	@Override
	public final void setTitleOptional(boolean optional) {
		super.setTitleOptional(optional);
		// The flag is kept in the base class and also pushed to contextView, which is where
		// isTitleOptional reads it back.
		this.owner.contextView.a(optional);
	}
	
	@Override
	public final boolean onMenuItemSelected(ap menu, MenuItem item) {
		boolean z = false;
		// Null once finish() has run, so selections made after finishing report false.
		if(this.callback != null) {
			return this.callback.a(this, item);
		} else {
			return z;
		}
	}
	
	@Override
	public final Menu getMenu() {
		return this.menu;
	}
	
	@Override
	public final void setSubtitleResId(int resId) {
		String subtitle = null;
		subtitle = this.owner.context.getResources().getString(resId);
		this.setSubtitle(subtitle);
	}
	
	@Override
	public final void setTitle(CharSequence title) {
		this.owner.contextView.a(title);
	}
	
	@Override
	public final void finish() {
		boolean z = true;
		
		// Repeated calls, or calls after another mode became active, fall through and do nothing.
		if(owner.activeActionMode == this) {
			
			// When the owner's window state and visibility flag pass this check, the callback is
			// told now; otherwise this mode and its callback are stored on the owner to be handled
			// later.
			if(!ActionBarDelegate.access$3700(this.owner.windowState, this.owner.visibilityFlag)) {
				z = false;
			}
			
			if(z) {
				callback.a(this);
				
			} else {
				this.owner.pendingActionMode = this;
				this.owner.pendingCallback = this.callback;
			}
			
			// Cleared in both branches, which turns invalidate, refreshIfActive and
			// onMenuItemSelected into no-ops from here on.
			this.callback = null;
			this.owner.updateVisibility(false);
			ActionBarContextView contextView = this.owner.contextView;
			if(contextView.n != 2) {
				if(contextView.k == null) {
					contextView.c();
				} else {
					contextView.b();
					contextView.n = 2;
					contextView.m = contextView.d();
					contextView.m.a();
				}
			}
			this.owner.decorView.a().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
			this.owner.actionModeListener.a(this.owner.currentCallbackView);
			// Reset last, after the listener is notified, so the guard at the top rejects any
			// further finish.
			this.owner.activeActionMode = null;
		}
	}
	
	@Override
	public final void invalidate() {
		if(this.callback == null) {
			return;
		}
		this.menu.d();
		
		// The finally makes menu.e() follow menu.d() even if the callback throws.
		try {
			this.callback.b(this, this.menu);
		} finally {
			this.menu.e();
		}
	}
	
	/**
	 * Asks the callback to fill the menu under the same d()/e() bracket as invalidate; unlike
	 * invalidate it has no null check on the callback, so it must run before finish().
	 */
	public final boolean onCreateMenu() {
		ap b = null;
		b = this.menu;
		b.d();
		
		try {
			return this.callback.a(this, this.menu);
		} finally {
			this.menu.e();
		}
	}
	
	@Override
	public final CharSequence getTitle() {
		return this.owner.contextView.i;
	}
	
	@Override
	public final CharSequence getSubtitle() {
		return this.owner.contextView.j_2;
	}
	
	@Override
	public final boolean isTitleOptional() {
		return this.owner.contextView.l;
	}
	
	@Override
	public final View getCustomView() {
		// Null when no custom view was set or the weakly held view has been collected.
		View customView = null;
		if(this.viewRef != null) {
			customView = this.viewRef.get();
		}
		
		return customView;
	}
	
	@Override
	public final void refreshIfActive() {
		// Acts only while the mode is live: it refills the menu through invalidate, then calls a()
		// on contextView.
		if(this.callback != null) {
			this.invalidate();
			owner.contextView.a();
		}
	}
}
