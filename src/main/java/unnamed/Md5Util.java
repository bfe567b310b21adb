package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests. The byte forms return null when the digest cannot be made.
 */
public final class Md5Util {

    public static byte[] md5(byte[] src) {
        try {
            return MessageDigest.getInstance("MD5").digest(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Digest of the file's content, or null when it cannot be read.
     */
    public static byte[] fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Lower-case hex MD5 of the string's bytes; empty when the digest cannot be made.
     */
    public static String signature(String text) {
        byte[] bytes = md5(text.getBytes());
        return bytes == null ? "" : ByteEncoder.encode(bytes);
    }
}
