// Stand-in for the exception of an outside Chinese-to-pinyin library (as in pinyin4j's
// BadHanyuPinyinOutputFormatCombination), thrown for a format it cannot produce.
package unnamed;

public final class BadPinyinFormatException extends Exception {
    public BadPinyinFormatException(String message) {
        super(message);
    }
}
