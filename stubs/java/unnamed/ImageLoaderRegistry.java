// Stand-in for the outside image-loading library (Universal Image Loader's ImageLoader singleton),
// with only what this app calls.
package unnamed;

import android.util.Log;

/**
 * Process-wide image loader; init takes its configuration once, later calls are ignored.
 */
public final class ImageLoaderRegistry {
    private static final ImageLoaderRegistry INSTANCE = new ImageLoaderRegistry();
    private ImageConfig config;

    public static ImageLoaderRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ImageConfig config) {
        if (this.config == null) {
            this.config = config;
            if (config.debugLogs) {
                Log.d("ImageLoader", "Initialize ImageLoader with configuration");
            }
        } else {
            Log.w("ImageLoader", "ImageLoader is already initialized");
        }
    }
}
