// Stand-in for the output-format class of an outside Chinese-to-pinyin library (as in pinyin4j's
// HanyuPinyinOutputFormat): which case and tone marks the converter gives.
package unnamed;

public final class PinyinFormat {
    public PinyinCaseType caseType = PinyinCaseType.LOWERCASE;
    public PinyinToneType toneType = PinyinToneType.WITHOUT_TONE;
}
