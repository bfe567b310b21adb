package unnamed;

/**
 * Scan run over the six rubbish groups: the junk screen's scan callback takes each kind's results,
 * one call per item found, then one when that kind's task has finished.
 */
public interface ScanProgressListener extends RunningAppScanCallback, PackageSizeCallback, ExternalStorageCallback,
        SoftwareScanCallback, TempScanCallback, DuplicateScanCallback {
}
