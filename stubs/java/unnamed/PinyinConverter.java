// Stand-in for the converter of an outside Chinese-to-pinyin library (as in pinyin4j's
// PinyinHelper.toHanyuPinyinStringArray), built on the PinyinHelper stand-in (platform ICU).
package unnamed;

import java.util.Locale;

public final class PinyinConverter {

    /**
     * The pinyin readings of a Han character, lower case without tone (the only format this
     * stand-in has), e.g. '张' gives {"zhang"}; null for any other character.
     */
    public static String[] toPinyinArray(char c, PinyinFormat format) throws BadPinyinFormatException {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return null;
        }
        return new String[]{PinyinHelper.toPinyin(c).toLowerCase(Locale.ROOT)};
    }
}
