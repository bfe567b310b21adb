/*
 * Scan contract that reports each image media file found and then completion.
 */
package unnamed;

public interface MediaImageScanCallback extends BaseCallback {
    void onMediaImageFound(FileInfo item);

    void onMediaImageScanDone();
}
