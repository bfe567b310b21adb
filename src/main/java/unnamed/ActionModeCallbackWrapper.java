/*
 * Adapts a framework android.view.ActionMode.Callback so it can be handed to the support
 * action-mode code. Each support callback arrives here, and its support ActionMode and menu are
 * wrapped into framework-typed objects. The call is then forwarded to the held framework callback.
 * Wrappers for modes and menus are cached in two maps keyed by the support object, so every
 * callback during one action mode passes the same wrapper instances on. Menu items are wrapped
 * fresh on each click.
 */
package unnamed;

import android.content.Context;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.view.SupportActionModeWrapper;
import android.support.v7.view.menu.MenuWrapperFactory;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class ActionModeCallbackWrapper
    implements android.support.v7.view.ActionMode.Callback
{

	final Context context;

	final android.view.ActionMode.Callback callback;

	/**
	 * Both maps are keyed by the support object and hold its wrapper; wrapMenu and wrapActionMode
	 * fill them lazily.
	 */
	final SimpleArrayMap menuMap;
	final SimpleArrayMap actionModeMap;

    public ActionModeCallbackWrapper(Context context, android.view.ActionMode.Callback callback)
    {
        this.context = context;
        this.callback = callback;
        actionModeMap = new SimpleArrayMap();
        menuMap = new SimpleArrayMap();
    }

    /**
     * Returns the cached wrapper for menu and creates one the first time a menu is seen. menu must
     * be a SupportMenu, or the cast throws ClassCastException.
     */
    private Menu wrapMenu(Menu menu)
    {
        Menu wrapped = (Menu)menuMap.get(menu);
        if(wrapped == null)
        {
            wrapped = MenuWrapperFactory.wrapSupportMenu(context, (SupportMenu)menu);
            menuMap.put(menu, wrapped);
        }
        return wrapped;
    }

    private ActionMode wrapActionMode(android.support.v7.view.ActionMode mode)
    {
        SupportActionModeWrapper wrapper = (SupportActionModeWrapper)actionModeMap.get(mode);
        if(wrapper == null)
        {
            wrapper = new SupportActionModeWrapper(context, mode);
            actionModeMap.put(mode, wrapper);
        }
        return wrapper;
    }

    @Override
    public final void onDestroyActionMode(android.support.v7.view.ActionMode mode)
    {
        callback.onDestroyActionMode(wrapActionMode(mode));
    }

    @Override
    public final boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        return callback.onCreateActionMode(wrapActionMode(mode), wrapMenu(menu));
    }

    @Override
    public final boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item)
    {
        return callback.onActionItemClicked(wrapActionMode(mode), MenuWrapperFactory.wrapSupportMenuItem(context, (SupportMenuItem)item));
    }

    @Override
    public final boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        return callback.onPrepareActionMode(wrapActionMode(mode), wrapMenu(menu));
    }
}
