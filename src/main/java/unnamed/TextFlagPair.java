/*
 * Mutable pair of a text value and an enabled flag, with public fields.
 */
package unnamed;

public final class TextFlagPair {
    public String text;
    public boolean enabled;
}
