package unnamed;

import com.torrovik.mobileguard.traffic.service.TrafficService;

/**
 * A network change makes the traffic service settle the session that ended and start the next.
 */
public final class NetworkStateListener implements NetworkStateCallback {
    private final TrafficService service;

    public NetworkStateListener(TrafficService service) {
        this.service = service;
    }

    @Override
    public void onConnect(ConnectionInfo type) {
        TrafficService.triggerNetworkCheck(service);
    }

    @Override
    public void onDisConnect() {
        TrafficService.triggerNetworkCheck(service);
    }
}
