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

/**
 * Bridges support action-mode callbacks to a framework ActionMode.Callback.
 */
public final class ActionModeCallbackWrapper
    implements android.support.v7.view.ActionMode.Callback
{

	final Context context;

	final android.view.ActionMode.Callback callback;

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
     * Cached per menu so the framework callback gets the same wrapper in create and prepare. menu
     * must be a SupportMenu or the cast fails.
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

    /**
     * Cached per mode so every callback for one action mode passes the same ActionMode object.
     * Entries stay until this wrapper is discarded.
     */
    private ActionMode wrapActionMode(android.support.v7.view.ActionMode actionmodebase)
    {
        SupportActionModeWrapper wrapper = (SupportActionModeWrapper)actionModeMap.get(actionmodebase);
        if(wrapper == null)
        {
            wrapper = new SupportActionModeWrapper(context, actionmodebase);
            actionModeMap.put(actionmodebase, wrapper);
        }
        return wrapper;
    }

    @Override
    public final void onDestroyActionMode(android.support.v7.view.ActionMode actionmodebase)
    {
        callback.onDestroyActionMode(wrapActionMode(actionmodebase));
    }

    @Override
    public final boolean onCreateActionMode(android.support.v7.view.ActionMode actionmodebase, Menu menu)
    {
        return callback.onCreateActionMode(wrapActionMode(actionmodebase), wrapMenu(menu));
    }

    @Override
    public final boolean onActionItemClicked(android.support.v7.view.ActionMode actionmodebase, MenuItem menuitem)
    {
        // Items are wrapped anew on each click and must be SupportMenuItem.
        return callback.onActionItemClicked(wrapActionMode(actionmodebase), MenuWrapperFactory.wrapSupportMenuItem(context, (SupportMenuItem)menuitem));
    }

    @Override
    public final boolean onPrepareActionMode(android.support.v7.view.ActionMode actionmodebase, Menu menu)
    {
        return callback.onPrepareActionMode(wrapActionMode(actionmodebase), wrapMenu(menu));
    }
}
