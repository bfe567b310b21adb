/*
 * Holds one shared ModuleLifecycleRegistry, created when the class loads and returned to every
 * caller.
 */
package unnamed;

public final class ListenerRegistryHolder {
    private static ModuleLifecycleRegistry registry = new ModuleLifecycleRegistry((byte) 0);

    public static ModuleLifecycleRegistry getRegistry() {
        return registry;
    }
}
