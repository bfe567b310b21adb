/*
 * Scan contract that reports RAM progress per item and then a finish signal.
 */
package unnamed;

public interface RunningAppScanCallback extends BaseCallback {
    void onRAMProgress(FileInfo info);

    void onRAMFinished();
}
