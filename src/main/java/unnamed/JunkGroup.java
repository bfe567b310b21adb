package unnamed;

import android.content.Context;

/**
 * A group of the older junk clear's list: its title and its kind (0 memory, 1 caches, 2 package
 * files, 3 large files), which is also its place in the list.
 */
public final class JunkGroup {
    public final String title;
    public final int type;

    public JunkGroup(Context context, String title, int type) {
        this.title = title;
        this.type = type;
    }
}
