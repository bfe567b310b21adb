// Stand-in for the app's parser of the outside danmaku library DanmakuFlameMaster (a
// BaseDanmakuParser with no preloaded comments): every comment is added while playing.
package unnamed;

public class DanmakuParserHolder extends BaseDanmakuParser {
}
