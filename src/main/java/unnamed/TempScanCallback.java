/*
 * Scan contract that reports each temp file found and then completion.
 */
package unnamed;

public interface TempScanCallback extends BaseCallback {
    void onTempFound(FileInfo info);

    void onTempScanDone();
}
