/*
 * Called by PluginItem.setEnabled only when an item's stored enable state actually changes.
 */
package unnamed;

public interface PluginStateListener
{
    public abstract void onEnabledChanged(boolean enabled);
}
