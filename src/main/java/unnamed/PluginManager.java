package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * List order is insertion order. Display order comes from sorting by each item's order.
 */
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

    public final PluginItem findByLabel(String s)
    {
        if (Checks.isEmpty(s))
            return null;
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();)
        {
            PluginItem pluginitem = (PluginItem)iterator.next();
            // String.equals is true only when getLabel returns a String with the same text.
            if (s.equals(pluginitem.getLabel()))
                return pluginitem;
        }

        return null;
    }

    public final void release()
    {
        // Works on a snapshot so unloading can change the list safely.
        Object aobj[] = plugins.toArray();
        int i = aobj.length;
        for (int j = 0; j < i; j++)
        {
            PluginItem pluginitem = (PluginItem)aobj[j];
            if (pluginitem.plugin != null)
                pluginitem.plugin.unload();
        }

    }

    public final void add(PluginItem pluginitem)
    {
        // PluginItem does not override equals, so this matches the same instance and moves it to
        // the end.
        if (plugins.contains(pluginitem))
            plugins.remove(pluginitem);
        plugins.add(pluginitem);
    }

    public final synchronized List<PluginItem> getEnabledPlugins()
    {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();)
        {
            PluginItem pluginitem = (PluginItem)iterator.next();
            if (pluginitem.isEnabled())
                arraylist.add(pluginitem);
        }

        // Collections.sort is stable, so items with equal orders keep their insertion order.
        Collections.sort(arraylist);
        return arraylist;
    }

    public final synchronized List<PluginItem> getDisabledPlugins()
    {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = plugins.iterator(); iterator.hasNext();)
        {
            PluginItem pluginitem = (PluginItem)iterator.next();
            if (!pluginitem.isEnabled())
                arraylist.add(pluginitem);
        }

        Collections.sort(arraylist);
        return arraylist;
    }

}
