package unnamed;

import java.util.Collection;

/** Collection checks of the com.soldabex.safe version. */
public final class CollectionHelper {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
