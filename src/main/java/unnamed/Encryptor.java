package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts payloads for the server protocol (the "data" form field) and stored credentials.
 * Format: Base64 (standard alphabet, no line breaks) of a random 16-byte IV followed by
 * AES/CBC/PKCS5Padding ciphertext under the fixed app key. The result is ASCII, so it survives a
 * round trip through a String. The server side uses the same key and layout.
 */
public final class Encryptor {
    private static final byte[] APP_KEY = "MobileGuard-Key!".getBytes();
    private static final int IV_LENGTH = 16;
    private static final SecureRandom random = new SecureRandom();

    public final byte[] encrypt(byte[] plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain);
            byte[] packed = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
            System.arraycopy(cipherText, 0, packed, IV_LENGTH, cipherText.length);
            return android.util.Base64.encode(packed, android.util.Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses encrypt. Empty input gives empty output; input not made by encrypt throws
     * IllegalArgumentException.
     */
    public final byte[] decrypt(byte[] encoded) {
        if (encoded.length == 0) {
            return encoded;
        }
        try {
            byte[] packed = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
            if (packed.length <= IV_LENGTH) {
                throw new IllegalArgumentException("Not an encrypted value");
            }
            return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(packed, IV_LENGTH))
                    .doFinal(packed, IV_LENGTH, packed.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not an encrypted value", e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(APP_KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
