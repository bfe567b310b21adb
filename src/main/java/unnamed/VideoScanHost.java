/*
 * Scan contract that reports each video host item found and then completion.
 */
package unnamed;

public interface VideoScanHost extends BaseCallback {
    void onVideoHostFound(FileInfo info);

    void onVideoHostScanDone();
}
