// Stand-in for the cache-stuffer proxy given to the outside danmaku library DanmakuFlameMaster's
// context: this stand-in keeps no cached drawings, so there is nothing to release.
package unnamed;

public class DanmakuMaxLinesFilter {
}
