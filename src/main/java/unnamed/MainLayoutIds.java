/*
 * Holds one layout id as a constant, assigned in a static block.
 */
package unnamed;

public final class MainLayoutIds {
    public static final int activityMainLayout;

    static {
        // Assigned here rather than inline, so other classes read it at runtime instead of copying
        // it in.
        activityMainLayout = 2131623936;
    }

}
