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
    /** The older junk clear's entries: ticked to clean, shown name, kind (its group), and the
     *  module engine's entry that the clean hands back. */
    public boolean selected;
    public String label;
    public int type;
    public long key;
    public long limit;
    public FileInfo file;
}
