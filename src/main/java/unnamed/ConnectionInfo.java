package unnamed;

/**
 * Type of the network the device is connected through.
 */
public enum ConnectionInfo {
    WIFI, MOBILE
}
