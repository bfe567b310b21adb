// Stand-in for the outside security SDK (tmsecure): the text form (Base64) in which it stores
// serialized settings.
package unnamed;

public final class BytesEncoder {
    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
