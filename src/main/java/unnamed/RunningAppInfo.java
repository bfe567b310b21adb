package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A running app or an app's cache that the older scans found, with the memory or cache in bytes.
 */
public final class RunningAppInfo {
    public int pid;
    public String mPackageName;
    public String mAppName;
    public Drawable mIcon;
    public long memorySize;
}
