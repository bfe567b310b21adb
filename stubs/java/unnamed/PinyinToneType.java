// Stand-in for the tone option of an outside Chinese-to-pinyin library (as in pinyin4j's
// HanyuPinyinToneType).
package unnamed;

public enum PinyinToneType {
    WITHOUT_TONE
}
