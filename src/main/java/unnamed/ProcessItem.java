package unnamed;

/**
 * A running background process that the memory boost can end.
 */
public class ProcessItem {
    public String packageName;
    /**
     * Memory the process uses, in bytes.
     */
    public long size;
}
