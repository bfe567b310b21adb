package unnamed;

/** Gives memory back when the system runs low. */
public final class MemoryCleaner {
    public static void clean() {
        Runtime.getRuntime().gc();
    }
}
