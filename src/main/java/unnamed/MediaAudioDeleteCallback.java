/*
 * Delete contract for audio media: selected list, each deletion, then completion.
 */
package unnamed;

import java.util.List;

public interface MediaAudioDeleteCallback extends TaskCallback {
    void onMediaAudioDeleted(FileInfo item);

    void onMediaAudioDeleteDone();

    List getMediaAudioSelected();
}
