package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lists of processes that the older memory scan leaves out: the important ones of the asset
 * and the ignore list, as the module version's scan reads them.
 */
public final class AppListHelper {
    public static List<String> loadList(String asset, Context context) {
        return AppListUtils.readImportantList();
    }

    public static Set<String> loadIgnoredProcesses(Context context) {
        return new HashSet<String>(AppListUtils.readWhiteList());
    }
}
