/*
 * Decodes bytes as UTF-16, ISO-8859-1 or GBK when one of those names is given exactly, and as
 * UTF-8 for any other name; null bytes or an unsupported charset give null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class StringDecoder {
    public static String decode(byte[] src, String charsetName) {
        String result = null;
        if (src != null) {
            // Matching is exact and case-sensitive, so "utf-16" decodes as UTF-8.
            charsetName = charsetName.equals("UTF-16") ? charsetName : charsetName.equals("ISO-8859-1") ? charsetName : charsetName.equals("GBK") ? charsetName : "UTF-8";
            try {
                result = new String(src, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }
}
