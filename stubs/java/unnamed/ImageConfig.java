// Stand-in for the outside image-loading library (Universal Image Loader's
// ImageLoaderConfiguration), with only what this app calls.
package unnamed;

import android.content.Context;

/**
 * Settings of the image loader, made by ImageConfigBuilder.
 */
public final class ImageConfig {
    final Context context;
    final boolean denyMultipleSizesInMemory;
    final boolean cacheOnDisk;
    final ImageConfigOption fileNameGenerator;
    final QueueOrder queueOrder;
    final boolean debugLogs;

    ImageConfig(ImageConfigBuilder builder) {
        context = builder.context;
        denyMultipleSizesInMemory = builder.denyMultipleSizesInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        fileNameGenerator = builder.fileNameGenerator;
        queueOrder = builder.queueOrder;
        debugLogs = builder.debugLogs;
    }
}
