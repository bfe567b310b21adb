package unnamed;

/**
 * Small argument checks.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
