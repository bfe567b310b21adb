/*
 * Joins six scan contracts so one object can receive all their events.
 */
package unnamed;

public interface AppScanCallbacks extends TempScanCallback, DuplicateScanCallback, PackageSizeCallback, ExternalStorageCallback, RunningAppScanCallback, SoftwareScanCallback {
}
