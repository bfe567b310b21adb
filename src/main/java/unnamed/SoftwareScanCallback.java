/*
 * Scan contract that reports each software item found and then completion.
 */
package unnamed;

public interface SoftwareScanCallback extends BaseCallback {
    void onSoftwareFound(FileInfo info);

    void onSoftwareScanDone();
}
