/*
 * Delete contract: hands over the selected list, then reports each deleted file and completion.
 */
package unnamed;

import java.util.List;

public interface ApkDeleteCallback extends TaskCallback {
    void onApkDeleted(FileInfo fileInfo);

    void onApkDeleteDone();

    List getApkSelected();
}
