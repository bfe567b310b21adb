// Stand-in for the outside danmaku library DanmakuFlameMaster's text cache stuffer
// (SpannedCacheStuffer): this stand-in draws text directly, so it holds no state.
package unnamed;

public class DanmakuCacheStuffer {
}
