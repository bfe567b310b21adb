/*
 * Delete contract for junk files: selected list, each deletion, then completion.
 */
package unnamed;

import java.util.List;

public interface JunkDeleteCallback extends TaskCallback {
    void onJunkDeleted(FileInfo item);

    void onJunkDeleteDone();

    List getJunkSelected();
}
