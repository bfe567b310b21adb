/*
 * Delete contract for obsolete files: selected list, each deletion, then completion.
 */
package unnamed;

import java.util.List;

public interface ObsoleteDeleteCallback extends TaskCallback {
    void onObsoleteDeleted(FileInfo item);

    void onObsoleteDeleteDone();

    List getObsoleteSelected();
}
