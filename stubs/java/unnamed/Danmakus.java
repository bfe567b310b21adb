// Stand-in for a set of bullet comments of the outside danmaku library DanmakuFlameMaster
// (master.flame.danmaku IDanmakus).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Danmakus {
    final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    /** Number of comments. */
    public int size() {
        return items.size();
    }
}
