// Stand-in for the converter of an outside Chinese-to-pinyin library (as in pinyin4j's
// PinyinHelper.toHanyuPinyinStringArray), built on the PinyinHelper stand-in (platform ICU).
package unnamed;

import java.util.Locale;

public final class PinyinConverter {

    /**
     * The pinyin readings of a Han character without tone, in the format's case, e.g. '张' gives
     * {"zhang"}; null for any other character.
     */
    public static String[] toPinyinArray(char c, PinyinFormat format) throws BadPinyinFormatException {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        String pinyin = PinyinHelper.toPinyin(c);
        return new String[]{format.caseType == PinyinCaseType.UPPERCASE ? pinyin.toUpperCase(Locale.ROOT)
                : pinyin.toLowerCase(Locale.ROOT)};
    }
}
