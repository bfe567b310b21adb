// Stand-in for one bullet comment of the outside danmaku library DanmakuFlameMaster
// (master.flame.danmaku BaseDanmaku, obfuscated "aeh" in the app): only the fields the app sets.
package unnamed;

public class aeh {
    /** Time to show it, in the view's clock (milliseconds). */
    public long a;
    /** Text. */
    public CharSequence b;
    /** Text colour. */
    public int e;
    /** Text size in pixels. */
    public float j;
    /** Padding around the text in pixels. */
    public int l;
    /** Priority; above 0 is shown even when the lines are full. */
    public int m;
    /** Live comment (shown at once, not replayed). */
    public boolean t;

    /** Line it was given and where it was last drawn, for hit tests. */
    int line = -1;
    float x;
    float y;
    float width;
}
