/*
 * Scan contract that reports each audio media file found and then completion.
 */
package unnamed;

public interface MediaAudioScanCallback extends BaseCallback {
    void onMediaAudioFound(FileInfo item);

    void onMediaAudioScanDone();
}
