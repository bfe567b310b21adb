/*
 * Clean contract: supplies the selected files, then reports each deletion and completion.
 */
package unnamed;

import java.util.List;

public interface ApkCleanHost extends TaskCallback {
    void onApkCleanDeleted(FileInfo fileInfo);

    void onApkCleanDone();

    List getApkCleanSelected();
}
