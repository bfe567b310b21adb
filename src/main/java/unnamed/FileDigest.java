/*
 * Computes an MD5 digest of a file or a byte array through Md5Util and encodes it with
 * ByteEncoder, returning "" when no digest comes back.
 */
package unnamed;

import java.io.File;

public final class FileDigest {

    public static String digestFile(String filePath) {
        byte[] digest = Md5Util.fileMd5(new File(filePath));
        return digest == null ? "" : ByteEncoder.encode(digest);
    }

    public static String digestBytes(byte[] src) {
        byte[] bytes = Md5Util.md5(src);
        return bytes == null ? "" : ByteEncoder.encode(bytes);
    }
}
