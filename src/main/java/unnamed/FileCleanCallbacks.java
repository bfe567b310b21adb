package unnamed;

/**
 * Seven delete kinds in one type; the TaskCallback hooks are implemented once.
 */
public interface FileCleanCallbacks extends ApkDeleteCallback, TempDeleteCallback, MediaImageDeleteCallback, MediaAudioDeleteCallback, ImageCleanHost, ApkCleanHost, VideoCleanHost {
}
