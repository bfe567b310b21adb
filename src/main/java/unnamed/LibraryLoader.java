package unnamed;

import android.content.Context;

/** Loads one of the app's native libraries; a library that won't load is logged. */
public final class LibraryLoader {
    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            LogUtil.error("LibraryLoader", "no " + name, e);
            return false;
        }
    }
}
