/*
 * Holds four fixed integer resource ids, for an icon, a layout, a text and a title, as public
 * constants.
 */
package unnamed;

public final class ResourceIds {

    public static final int iconId = 2131427330;
    public static final int layoutId = 2131427329;
    public static final int textId = 2131427333;
    public static final int titleId = 2131427328;
}
