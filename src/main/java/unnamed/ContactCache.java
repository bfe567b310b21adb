package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Contact names by number that the com.soldabex.safe app looked up; dropped when memory runs low. */
public final class ContactCache {
    public static final Map<String, String> names = new HashMap<String, String>();

    public static synchronized void clear() {
        names.clear();
    }
}
