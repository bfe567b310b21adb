package unnamed;

import android.graphics.drawable.Drawable;

/** An app of the program lock's lists. */
public class AppLockInfo {
    public String packageName;
    public String name;
    public Drawable icon;
    public boolean locked;
}
