/*
 * RAM clean contract: supplies running apps, reports progress per item, then finishes.
 */
package unnamed;

import java.util.List;

public interface RamCleanCallback extends TaskCallback {
    void onRAMProgress(FileInfo info);

    void onRAMFinished();

    List getRunningApps();
}
