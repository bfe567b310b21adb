package unnamed;

/**
 * A vault screen hears how many files it now shows (under either name).
 */
public interface ShowCallback {
    default void onItemCountChanged(int count) {
        onCountChanged(count);
    }

    default void onCountChanged(int count) {
    }
}
