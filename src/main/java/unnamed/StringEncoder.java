package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Encodes requests and stored passwords as the server protocol does (see Encryptor): the text in
 * the given charset, encrypted, as Base64 text. An empty text stays empty.
 */
public final class StringEncoder {
    public static String encode(String text, String charsetName) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            return StringDecoder.decode(new Encryptor().encrypt(text.getBytes(charsetName)), charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Reverses encode of UTF-8 text. */
    public static String decode(String text) {
        return decode(text, "UTF-8");
    }

    /** Reverses encode; text that encode did not make throws IllegalArgumentException. */
    public static String decode(String text, String charsetName) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            return StringDecoder.decode(new Encryptor().decrypt(text.getBytes(charsetName)), charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
