/*
 * One whitelist row: a package name and its sign column value.
 */
package unnamed;

public final class WhiteEntry {
   public String packageName;
   public String sign;
}
