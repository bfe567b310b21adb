package unnamed;

/**
 * Holds the process-wide network listener, set once by SecurityApplication.initNetworkListener.
 */
public final class NetworkListenerHolder {
    public static NetworkListener listener;
}
