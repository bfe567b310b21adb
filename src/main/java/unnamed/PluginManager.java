/*
 * Holds every registered PluginItem in one list and answers lookups over it. release unloads every
 * item that has a loaded plugin. The two filtered getters each build a new list split by the
 * item's stored enable flag and sorted by order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PluginManager
{
    final List<PluginItem> plugins;

    private PluginManager()
    {
        plugins = new ArrayList<PluginItem>(7);
    }

    PluginManager(byte b)
    {
        this();
    }

    public final PluginItem findByLabel(String label)
    {
        // A label rejected by Checks.isEmpty finds nothing.
        if (Checks.isEmpty(label))
            return null;
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();)
        {
            PluginItem item = (PluginItem)iterator.next();
            // The first item in list order whose label is equal wins. String.equals is false for a
            // CharSequence that is not a String, even with the same text.
            if (label.equals(item.getLabel()))
                return item;
        }

        return null;
    }

    public final void release()
    {
        // Iterates over an array copy, so an unload that changes the list does not disturb the
        // loop.
        Object snapshot[] = plugins.toArray();
        int i = snapshot.length;
        for (int j = 0; j < i; j++)
        {
            PluginItem item = (PluginItem)snapshot[j];
            if (item.plugin != null)
                item.plugin.unload();
        }

    }

    public final void add(PluginItem item)
    {
        // PluginItem defines no equals, so this matches the same instance only, and re-adding an
        // item moves it to the end.
        if (plugins.contains(item))
            plugins.remove(item);
        plugins.add(item);
    }

    public final synchronized List<PluginItem> getEnabledPlugins()
    {
        ArrayList enabled = new ArrayList();
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();)
        {
            PluginItem item = (PluginItem)iterator.next();
            if (item.isEnabled())
                enabled.add(item);
        }

        Collections.sort(enabled);
        return enabled;
    }

    public final synchronized List<PluginItem> getDisabledPlugins()
    {
        ArrayList disabled = new ArrayList();
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();)
        {
            PluginItem item = (PluginItem)iterator.next();
            if (!item.isEnabled())
                disabled.add(item);
        }

        Collections.sort(disabled);
        return disabled;
    }

}
