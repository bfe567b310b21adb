package unnamed;

/**
 * Seven scan kinds in one type; the BaseCallback hooks are implemented once.
 */
public interface FileScanCallbacks extends ApkScanCallback, PackageSizeCallback, MediaImageScanCallback, MediaAudioScanCallback, ImageScanHost, ApkScanHost, VideoScanHost {
}
