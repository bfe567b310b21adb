/*
 * Delete contract for temp files: selected list, each deletion, then completion.
 */
package unnamed;

import java.util.List;

public interface TempDeleteCallback extends TaskCallback {
    void onTempDeleted(FileInfo info);

    void onTempDeleteDone();

    List getTempSelected();
}
