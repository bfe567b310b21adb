package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * An offered update as the older screens show it, read from the module version's update answer:
 * its size in bytes, its version text and its notes. The answer itself goes on to DownService.
 */
public final class UpgradeInfo implements Serializable {
    public final String size;
    public final String version;
    public final List<String> updateNotes;
    final AppInfoBean bean;

    public UpgradeInfo(AppInfoBean bean) {
        this.size = bean.version;
        this.version = bean.path;
        this.updateNotes = bean.items;
        this.bean = bean;
    }
}
