// Stand-in for the case option of an outside Chinese-to-pinyin library (as in pinyin4j's
// HanyuPinyinCaseType).
package unnamed;

public enum PinyinCaseType {
    LOWERCASE,
    UPPERCASE
}
