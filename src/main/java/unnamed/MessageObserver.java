package unnamed;

/**
 * Hears that the privacy space's SMS or calls changed.
 */
public interface MessageObserver {
    void onChange();
}
