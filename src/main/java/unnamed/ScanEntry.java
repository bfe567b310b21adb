/*
 * Represents a folder waiting in FileScanner.scan's queue, with its depth below the storage root,
 * whose depth is 0.
 */
package unnamed;

import java.io.File;

final class ScanEntry {

    File file;
    int depth;

    ScanEntry(File file, int depth) {
        this.file = file;
        this.depth = depth;
    }
}
