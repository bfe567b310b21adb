// Stand-in for the outside image-loading library (Universal Image Loader's
// ImageLoaderConfiguration.Builder), with only what this app calls.
package unnamed;

import android.content.Context;

/**
 * Collects the image loader settings; build() makes the ImageConfig.
 */
public final class ImageConfigBuilder {
    final Context context;
    boolean denyMultipleSizesInMemory;
    boolean cacheOnDisk;
    ImageConfigOption fileNameGenerator;
    QueueOrder queueOrder = QueueOrder.FIFO;
    boolean debugLogs;

    public ImageConfigBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Keeps one size of each image in the memory cache. */
    public ImageConfigBuilder withDefaults() {
        denyMultipleSizesInMemory = true;
        return this;
    }

    /** Caches loaded images on disk. */
    public ImageConfigBuilder withCacheSettings() {
        cacheOnDisk = true;
        return this;
    }

    public ImageConfigBuilder setOption(ImageConfigOption fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
        return this;
    }

    public ImageConfigBuilder setQueueOrder(QueueOrder queueOrder) {
        this.queueOrder = queueOrder;
        return this;
    }

    public ImageConfigBuilder withDebugLogs() {
        debugLogs = true;
        return this;
    }

    public ImageConfig build() {
        return new ImageConfig(this);
    }
}
