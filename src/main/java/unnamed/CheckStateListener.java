package unnamed;

/**
 * Told by AppTrafficAdapter when a row's GPRS or WiFi box is toggled, so the fragment can keep its
 * header boxes in step.
 */
public interface CheckStateListener {

    void onGprsStateChanged(boolean enabled);

    void onWifiStateChanged(boolean enabled);
}
