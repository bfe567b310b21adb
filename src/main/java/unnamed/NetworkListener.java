package unnamed;

/**
 * Listener for network events, published through NetworkListenerHolder.
 */
public interface NetworkListener {
}
