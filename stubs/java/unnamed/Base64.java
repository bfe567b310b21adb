// Stand-in for the outside library commons-codec (org.apache.commons.codec.binary.Base64, used
// here as unnamed.Base64): standard Base64 without line breaks, over android.util.Base64.
package unnamed;

public final class Base64 {
    public byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
