package unnamed;

import com.torrovik.mobileguard.TAApplication;

/**
 * Relays network connect and disconnect to the application, which passes them on to the current
 * activity.
 */
public class AppNetworkStateCallback implements NetworkStateCallback {
    private final TAApplication application;

    public AppNetworkStateCallback(TAApplication application) {
        this.application = application;
    }

    @Override
    public void onConnect(ConnectionInfo type) {
        application.onServerConnected(type);
    }

    @Override
    public void onDisConnect() {
        application.onServerDisconnected();
    }
}
