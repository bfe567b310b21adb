/*
 * Clean contract for videos: selected list, each deletion, then completion.
 */
package unnamed;

import java.util.List;

public interface VideoCleanHost extends TaskCallback {
    void onVideoDeleted(FileInfo info);

    void onVideoCleanDone();

    List getVideoSelected();
}
