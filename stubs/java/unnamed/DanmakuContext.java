// Stand-in for the outside danmaku library DanmakuFlameMaster's settings
// (master.flame.danmaku DanmakuContext). Setters return the context
// so they can be chained as the app does.
package unnamed;

import java.util.Map;

public class DanmakuContext {
    /** Makes new comments (DanmakuFactory). */
    public final Factory danmakuFactory = new Factory();
    /** Text outline width (style values). */
    float strokeWidth;
    /** Most lines for scrolling comments (type 1); 0 means as many as fit. */
    int maxLines;
    /** Whether scrolling comments may overlap. */
    boolean overlapping;

    /** Outline style with its width as the first value. */
    public DanmakuContext setDanmakuStyle(float[] styleValues) {
        strokeWidth = styleValues.length > 0 ? styleValues[0] : 0;
        return this;
    }

    /** Duplicate merging, scroll speed and text scale: this stand-in keeps the defaults. */
    public DanmakuContext a() {
        return this;
    }

    public DanmakuContext b() {
        return this;
    }

    public DanmakuContext c() {
        return this;
    }

    /** Text cache stuffer: text is drawn directly here. */
    public DanmakuContext setCacheStuffer(DanmakuCacheStuffer stuffer) {
        return this;
    }

    public DanmakuContext setCacheStufferProxy(DanmakuMaxLinesFilter proxy) {
        return this;
    }

    /** Most lines per comment type; only scrolling comments (type 1) are used here. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        Integer lines = maxLinesPair != null ? maxLinesPair.get(1) : null;
        maxLines = lines != null ? lines : 0;
        return this;
    }

    /** Whether comments of each type may overlap; only type 1 is used here. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlappingEnablePair) {
        Boolean enabled = overlappingEnablePair != null ? overlappingEnablePair.get(1) : null;
        overlapping = enabled != null && enabled;
        return this;
    }

    public static final class Factory {
        /** A new right-to-left scrolling comment. */
        public BaseDanmaku createDanmaku() {
            return new BaseDanmaku();
        }
    }
}
