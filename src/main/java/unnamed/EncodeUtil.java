package unnamed;

/**
 * The stored passwords' encoding under another name: StringEncoder's.
 */
public final class EncodeUtil {
    public static String encode(String text, String charsetName) {
        return StringEncoder.encode(text, charsetName);
    }
}
