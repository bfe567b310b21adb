package unnamed;

/**
 * Totals of one run of the older junk clear: how many entries and how many bytes it found, or
 * cleaned.
 */
public final class ScanResult {
    public int count;
    public long size;

    synchronized void add(long bytes) {
        count++;
        size += bytes;
    }
}
