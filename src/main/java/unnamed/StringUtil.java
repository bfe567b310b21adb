package unnamed;

/** Text checks of the com.soldabex.safe app. */
public final class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
