package unnamed;

/** The key that the com.soldabex.safe app's requests are encrypted with, from the remote config; none, plain. */
public final class HttpConfig {
    private static String aesKey;

    public static void setAesKey(String key) {
        aesKey = key;
    }

    public static String getAesKey() {
        return aesKey;
    }
}
