package unnamed;

/**
 * Puts an SMS body into the form the native rule matcher compares against: full-width letters,
 * digits and punctuation become their ASCII forms and all whitespace is removed, so spacing or
 * full-width tricks do not hide a rule word. For example "免 费ＡＢＣ１" gives "免费ABC1".
 */
public final class SmsTextEncoder {

    public static String encode(String body) {
        if (body == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(body.length());
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\u3000' || Character.isWhitespace(c)) {
                continue;
            }
            // U+FF01..U+FF5E are the full-width forms of '!'..'~'.
            if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
