/*
 * Delete contract for image media: selected list, each deletion, then completion.
 */
package unnamed;

import java.util.List;

public interface MediaImageDeleteCallback extends TaskCallback {
    void onMediaImageDeleted(FileInfo item);

    void onMediaImageDeleteDone();

    List getMediaImageSelected();
}
