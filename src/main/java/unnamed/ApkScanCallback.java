/*
 * Scan contract that reports each file found and then a scan-done signal.
 */
package unnamed;

public interface ApkScanCallback extends BaseCallback {
    void onApkFound(FileInfo fileInfo);

    void onApkScanDone();
}
