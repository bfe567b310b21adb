/*
 * Adapts a support ActionMode onto an ActionBarContextView. Title, subtitle and custom-view calls
 * go straight to that view, while menu events go to the client ActionMode.Callback. The wrapper
 * registers itself as its MenuBuilder's callback, so item selections reach onActionItemClicked. A
 * menu mode change calls invalidate, which runs onPrepareActionMode, and then shows the overflow
 * menu. finish notifies the callback once and ignores later calls.
 */
package unnamed;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionMode implements MenuBuilder.Callback
{
  private Context context;
  private ActionMode.Callback callback;
  private ActionBarContextView actionBarView;
  private MenuBuilder menu;
  private boolean titleOptional;
  private boolean finished;
  private WeakReference<View> customViewRef;
  
  public ActionModeWrapper(Context context, ActionBarContextView actionBar, ActionMode.Callback callback, boolean titleOptional) {
    this.context = context;
    actionBarView = actionBar;
    this.callback = callback;
    MenuBuilder menu = new MenuBuilder(context);
    // Value 1 matches MenuItem.SHOW_AS_ACTION_IF_ROOM, so items added without their own setting go
    // on the bar when there is space.
    menu.setDefaultShowAsAction(1);
    this.menu = menu;
    // Without this registration, item selections and mode changes would not reach the methods
    // below.
    menu.setCallback(this);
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
    actionBarView.setSubtitle(subtitle);
  }

  @Override
  public final void setTitle(int title) {
    setTitle(context.getString(title));
  }

  @Override
  public final void onMenuModeChange(MenuBuilder menuBuilder) {
    invalidate();
    actionBarView.showOverflowMenu();
  }

  @Override
  public final void finish() {
    // The finished flag turns repeated calls into no-ops, so onDestroyActionMode runs at most once
    // per wrapper.
    if (finished) return;
    
    else {
      finished = true;
      // Announces the window state change for accessibility services before the client tears the
      // mode down.
      actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
      callback.onDestroyActionMode(this);
      
      return;
    }
  }

  @Override
  public final CharSequence getTitle() {
    return actionBarView.getTitle();
  }

  @Override
  public final View getCustomView() {
    // The view is held only weakly, so this can return null after the view has been garbage
    // collected, even though one was set.
    if (customViewRef != null) return customViewRef.get();
    
    else return null;
  }

  @Override
  public final void setCustomView(View view) {
    actionBarView.setCustomView(view);
    customViewRef = (view != null ? new WeakReference<View>(view) : null);
  }

  @Override
  public final void invalidate() {
    // Lets the client callback refresh the menu items; onMenuModeChange also goes through here.
    callback.onPrepareActionMode(this, menu);
  }

  @Override
  public final CharSequence getSubtitle() {
    return actionBarView.getSubtitle();
  }

  @Override
  public final boolean isTitleOptional() {
    return actionBarView.isTitleOptional();
  }

  @Override
  public final void setSubtitle(int subtitle) {
    setSubtitle(context.getString(subtitle));
  }

  @Override
  public final void setTitleOptionalHint(boolean titleOptional) {
    // Updates both the base-class hint and the bar view; isTitleOptional reads the value back from
    // the view, not from the base class.
    super.setTitleOptionalHint(titleOptional);
    actionBarView.setTitleOptional(titleOptional);
  }

  @Override
  public final void setTitle(CharSequence title) {
    actionBarView.setTitle(title);
  }

  @Override
  public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
    return callback.onActionItemClicked(this, item);
  }
}
