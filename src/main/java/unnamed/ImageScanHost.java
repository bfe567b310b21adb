/*
 * Scan contract that reports each image host item found and then completion.
 */
package unnamed;

public interface ImageScanHost extends BaseCallback {
    void onImageHostFound(FileInfo item);

    void onImageHostScanDone();
}
