package unnamed;

public final class ListenerRegistryHolder {
    /**
     * Created once when the class loads, so every getRegistry caller shares one registry.
     */
    private static ListenerRegistry2 registry = new ListenerRegistry2((byte) 0);

    public static ListenerRegistry2 getRegistry() {
        return registry;
    }
}
