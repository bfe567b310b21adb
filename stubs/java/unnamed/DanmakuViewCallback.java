// Stand-in for the outside danmaku library DanmakuFlameMaster's view callback
// (master.flame.danmaku DrawHandler.Callback).
package unnamed;

public interface DanmakuViewCallback {
    /** The view is prepared and may be started. */
    void prepared();
}
