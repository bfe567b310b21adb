// Stand-in for an outside Chinese-to-pinyin library (init() / toPinyin(char), as in TinyPinyin):
// backed by the platform ICU "Han-Latin" transliterator (API 29+).
package unnamed;

import android.icu.text.Transliterator;

public final class PinyinHelper {
    private static Transliterator transliterator;

    public static synchronized void init() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
    }

    /**
     * Upper-case pinyin without tone of a Han character, for example '张' gives "ZHANG"; any other
     * character is returned as it is.
     */
    public static String toPinyin(char c) {
        init();
        String s = String.valueOf(c);
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return s;
        }
        return transliterator.transliterate(s);
    }

    private static final PinyinHelper instance = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return instance;
    }

    /** The upper-case pinyin of a text, character by character. */
    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(toPinyin(c));
        }
        return sb.toString();
    }
}
