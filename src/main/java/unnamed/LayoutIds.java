/*
 * Holds one public compile-time int constant, layoutId, that code can read without an instance.
 */
package unnamed;

public final class LayoutIds {

	public final static int layoutId = 2131492864;
}
