// Stand-in for one bullet comment of the outside danmaku library DanmakuFlameMaster
// (master.flame.danmaku BaseDanmaku): only the fields the app sets.
package unnamed;

public class BaseDanmaku {
    /** Time to show it, in the view's clock (milliseconds). */
    public long time;
    /** Text. */
    public CharSequence text;
    /** Text colour. */
    public int textColor;
    /** Text size in pixels. */
    public float textSize;
    /** Padding around the text in pixels. */
    public int padding;
    /** Priority; above 0 is shown even when the lines are full. */
    public int priority;
    /** Live comment (shown at once, not replayed). */
    public boolean isLive;

    /** Line it was given and where it was last drawn, for hit tests. */
    int line = -1;
    float x;
    float y;
    float width;
}
