package unnamed;

/**
 * Receives the outcome of a tap in the memory float's balloon game: 1 when no balloon is up,
 * 2 when a balloon is in the upper half of the screen, 3 when the balloons are lower.
 */
public interface MemoryClickCallback {
    void onMemoryClick(int clickType);
}
