package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the cleanup-rule database's columns: AES/ECB/PKCS5Padding under the MD5 of the
 * seed. The same value and seed always give the same bytes, so an encrypted value can be looked up
 * with where column=?.
 */
final class CipherUtils {

    private CipherUtils() {
    }

    static byte[] encrypt(byte[] value, String seed) {
        return run(Cipher.ENCRYPT_MODE, value, seed);
    }

    /**
     * Throws IllegalArgumentException for bytes that this seed did not encrypt.
     */
    static byte[] decrypt(byte[] value, String seed) {
        return run(Cipher.DECRYPT_MODE, value, seed);
    }

    private static byte[] run(int mode, byte[] value, String seed) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Md5Util.md5(seed.getBytes()), "AES"));
            return cipher.doFinal(value);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
