package unnamed;

/**
 * Listener the application keeps for server connection events.
 */
public interface ConnectionListener {
}
