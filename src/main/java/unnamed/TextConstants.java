/*
 * Holds a single mutable public static string field shared across the package.
 */
package unnamed;

public final class TextConstants
{
    public static String placeholder = "";
}
