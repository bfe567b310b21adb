/*
 * Package cache record that adds a package name and an index.
 */
package unnamed;

public final class RunningAppItem extends PackageCacheInfo {
    public String packageName;
    public int index;
}
