/*
 * Clean contract for images: selected list, each deletion, then completion.
 */
package unnamed;

import java.util.List;

public interface ImageCleanHost extends TaskCallback {
    void onImageDeleted(FileInfo item);

    void onImageCleanDone();

    List getImageSelected();
}
