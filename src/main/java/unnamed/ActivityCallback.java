package unnamed;

/** A screen's callback in the skin registry. */
public interface ActivityCallback {
}
