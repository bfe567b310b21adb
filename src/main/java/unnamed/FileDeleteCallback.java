package unnamed;

import java.util.List;

/**
 * Delete progress for files: one call per deleted item, then done.
 */
public interface FileDeleteCallback extends TaskCallback {
    void onFileDeleted(FileInfo item);

    void onFileDeleteDone();

    List getFileSelected();
}
