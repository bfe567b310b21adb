// Stand-in for the outside image-loading library (Universal Image Loader's QueueProcessingType),
// with only what this app calls.
package unnamed;

/**
 * Order in which queued image loads run.
 */
public enum QueueOrder {
    FIFO, LIFO
}
