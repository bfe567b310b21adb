/*
 * Scan contract of the same shape, reporting files found and then completion.
 */
package unnamed;

public interface ApkScanHost extends BaseCallback {
    void onApkHostFound(FileInfo fileInfo);

    void onApkHostScanDone();
}
