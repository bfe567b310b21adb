package unnamed;

import java.util.List;

/** List checks of the com.soldabex.safe app. */
public final class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
