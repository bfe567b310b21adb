package unnamed;

/**
 * Styles of the caller-ID floating window, stored by AppSettings.setAttributionStyle.
 */
public final class CallFloatingStyle {
    /** The full window; the default. */
    public static final int ADVANCED = 1;
    /** The small window, which keeps the position it was dragged to. */
    public static final int SMART = 0;

    private CallFloatingStyle() {
    }
}
