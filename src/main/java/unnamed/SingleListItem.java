package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A row of the list of apps that hold one permission; an unchecked row shows its choices.
 */
public final class SingleListItem {
    public Drawable icon;
    public boolean checked;
    public String appName;
    public String description;
    public int rid;
}
