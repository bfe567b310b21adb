// Stand-in for the outside SDK that the com.soldabex.safe Application sets up first (by
// reflection, blocksdk.SDKLoader.setup()); it can't be had and nothing in the app calls it
// otherwise, so setting it up does nothing.
package blocksdk;

public final class SDKLoader {
    public static void setup() {
    }
}
