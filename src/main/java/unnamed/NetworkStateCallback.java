package unnamed;

/**
 * Callback of TANetworkStateReceiver for network connect and disconnect.
 */
public interface NetworkStateCallback {
    void onConnect(ConnectionInfo type);

    void onDisConnect();
}
