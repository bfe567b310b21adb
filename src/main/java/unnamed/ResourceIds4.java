/*
 * Holds one int constant, itemLayoutId, which a static initializer assigns.
 */
package unnamed;

public final class ResourceIds4 {
    public static final int itemLayoutId;

    static {
        itemLayoutId = 2131361976;
    }
}
