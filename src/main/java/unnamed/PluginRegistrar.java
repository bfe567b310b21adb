package unnamed;

public final class PluginRegistrar
{
    /**
     * Built-ins get fixed orders 0, 1 and 2 and are set enabled on every run, replacing a stored
     * false.
     */
    public static void registerPlugins()
    {
        PluginItem pluginitem = new PluginItem(new FlashlightPlugin(), "flashlight");
        pluginitem.setOrder(0);
        pluginitem.enabled = false;
        pluginitem.setEnabled(true);
        PluginManagerHolder.getInstance().add(pluginitem);
        PluginItem pluginitem1 = new PluginItem(new FlashRingPlugin(), "falshring");
        pluginitem1.setOrder(1);
        pluginitem1.enabled = false;
        pluginitem1.setEnabled(true);
        PluginManagerHolder.getInstance().add(pluginitem1);
        PluginItem pluginitem2 = new PluginItem(new GameAccPlugin(), "gameacc");
        pluginitem2.setOrder(2);
        pluginitem2.enabled = false;
        pluginitem2.setEnabled(true);
        PluginManagerHolder.getInstance().add(pluginitem2);
        PluginHelper.loadPluginList();
        // Works on a snapshot so loading can change the list without breaking the loop. Entries
        // that still lack a plugin are skipped.
        Object aobj[] = PluginManagerHolder.getInstance().plugins.toArray();
        int i = aobj.length;
        for (int j = 0; j < i; j++)
        {
            PluginItem pluginitem3 = (PluginItem)aobj[j];
            if (pluginitem3.plugin != null)
                pluginitem3.plugin.load();
        }

    }
}
