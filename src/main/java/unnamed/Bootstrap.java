package unnamed;

/**
 * Called first when the flash ring service is created. Nothing that the callers use needs
 * setting up before the service reads its preferences, so it does nothing.
 */
public final class Bootstrap {
    public static void init() {
    }
}
