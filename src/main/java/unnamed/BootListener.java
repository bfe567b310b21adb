package unnamed;

/**
 * Callback of TABootReceiver for device boot and shutdown.
 */
public interface BootListener {
    void onBoot();

    void onShutdown();
}
