package unnamed;

import android.content.Context;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements MenuPresenterCallback
{
  private Context context;
  private ActionModeCallback callback;
  private ActionBarContextView actionBarView;
  private MenuBuilder menu;
  private boolean titleOptional;
  private boolean finished;
  private WeakReference<View> customViewRef;
  
  public ActionModeWrapper(Context context, ActionBarContextView actionBar, ActionModeCallback callback, boolean titleOptional) {
    this.context = context;
    actionBarView = actionBar;
    this.callback = callback;
    MenuBuilder menu = new MenuBuilder(context);
    menu.e = 1;
    this.menu = menu;
    menu.a(this);
    this.titleOptional = titleOptional;
  }
  
  @Override
  public final MenuInflater getMenuInflater() {
    return new MenuInflater(context);
  }

  @Override
  public final Menu getMenu() {
    return menu;
  }

  @Override
  public final void setSubtitle(CharSequence subtitle) {
    actionBarView.b(subtitle);
  }

  @Override
  public final void setTitle(int title) {
    setTitle(context.getString(title));
  }

  @Override
  public final void reset() {
    // Lets the callback prepare the menu again before the bar call.
    invalidate();
    actionBarView.a();
  }

  @Override
  public final void finish() {
    // Only the first call notifies the callback; later calls return without effect.
    if (finished) return;
    
    else {
      finished = true;
      // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
      actionBarView.sendAccessibilityEvent(32);
      callback.onDestroyActionMode(this);
      
      return;
    }
  }

  @Override
  public final CharSequence getTitle() {
    return actionBarView.i;
  }

  @Override
  public final View getCustomView() {
    // The view is held weakly, so this is null once it has been collected, not only when none was
    // set.
    if (customViewRef != null) return customViewRef.get();
    
    else return null;
  }

  @Override
  public final void setCustomView(View view) {
    actionBarView.a(view);
    // A null view clears the reference instead of wrapping null.
    customViewRef = (view != null ? new WeakReference<View>(view) : null);
  }

  @Override
  public final void invalidate() {
    // Lets the callback update the menu contents; reset() calls this too.
    callback.onPrepareActionMode(this, menu);
  }

  @Override
  public final CharSequence getSubtitle() {
    return actionBarView.j_2;
  }

  @Override
  public final boolean isTitleOptional() {
    return actionBarView.l;
  }

  @Override
  public final void setSubtitle(int subtitle) {
    setSubtitle(context.getString(subtitle));
  }

  @Override
  public final void setTitleOptionalHint(boolean titleOptional) {
    super.setTitleOptionalHint(titleOptional);
    actionBarView.a(titleOptional);
  }

  @Override
  public final void setTitle(CharSequence title) {
    actionBarView.a(title);
  }

  @Override
  public final boolean onMenuItemClicked(MenuBuilder menu, MenuItem item) {
    // The callback's result is returned as the handled flag for the click.
    return callback.onActionItemClicked(this, item);
  }
}
