/*
 * Registers the three built-in plugins with orders 0, 1 and 2 and marks each enabled in prefs.
 * PluginHelper then adds the rest of the list, and load is finally called on every item that
 * already has a plugin in memory.
 */
package unnamed;

public final class PluginRegistrar
{
    public static void registerPlugins()
    {
        PluginItem flashlightItem = new PluginItem(new FlashlightPlugin(), "flashlight");
        flashlightItem.setOrder(0);
        flashlightItem.enabled = false;
        // Writes the enable pref as true on every registration, so any earlier disable is
        // overwritten. No listener is set yet, so nothing is notified.
        flashlightItem.setEnabled(true);
        PluginManagerHolder.getInstance().add(flashlightItem);
        PluginItem flashRingItem = new PluginItem(new FlashRingPlugin(), "falshring");
        flashRingItem.setOrder(1);
        flashRingItem.enabled = false;
        flashRingItem.setEnabled(true);
        PluginManagerHolder.getInstance().add(flashRingItem);
        PluginItem gameAccItem = new PluginItem(new GameAccPlugin(), "gameacc");
        gameAccItem.setOrder(2);
        gameAccItem.enabled = false;
        gameAccItem.setEnabled(true);
        PluginManagerHolder.getInstance().add(gameAccItem);
        PluginHelper.loadPluginList();
        Object snapshot[] = PluginManagerHolder.getInstance().plugins.toArray();
        int i = snapshot.length;
        for (int j = 0; j < i; j++)
        {
            PluginItem item = (PluginItem)snapshot[j];
            if (item.plugin != null)
                item.plugin.load();
        }

    }
}
