package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 of bytes, in hex. */
public final class HashUtil {
    public static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
