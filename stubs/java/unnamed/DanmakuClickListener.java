// Stand-in for the outside danmaku library DanmakuFlameMaster's click listener
// (master.flame.danmaku IDanmakuView.OnDanmakuClickListener).
package unnamed;

public interface DanmakuClickListener {
    /** One comment was clicked. */
    void onDanmakuClick(BaseDanmaku danmaku);

    /** Several comments lie under the click. */
    void onDanmakuClick(Danmakus danmakus);
}
