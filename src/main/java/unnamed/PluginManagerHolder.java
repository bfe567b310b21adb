/*
 * Gives one shared PluginManager, created eagerly when this class is initialised.
 */
package unnamed;

public final class PluginManagerHolder
{
	private static PluginManager INSTANCE = new PluginManager((byte)0);
    
	public static PluginManager getInstance()
    {
        return INSTANCE;
    }
}
