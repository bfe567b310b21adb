/*
 * Joins six delete and clean contracts so one object can implement them all.
 */
package unnamed;

public interface AllCleanCallbacks extends FileDeleteCallback, CacheDeleteCallback, TempDeleteCallback, JunkDeleteCallback, RamCleanCallback, ObsoleteDeleteCallback {
}
