package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A row of an app's permissions; an unchecked row shows its choices.
 */
public final class SoftwareBehaviorItem {
    public Drawable icon;
    public boolean checked;
    public String title;
    public String description;
    public int requestId;
}
