package unnamed;

/**
 * Style of the caller-ID float of the older screens.
 */
public enum FloatStyle {
    Comprehensive,
    Simple
}
