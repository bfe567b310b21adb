package unnamed;

/**
 * A running scan or clean that can be stopped.
 */
public interface Cancelable {
    void cancel();
}
