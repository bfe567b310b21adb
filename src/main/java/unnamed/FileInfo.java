package unnamed;

/**
 * Mutable entry shared by scan and delete; enabled defaults true, selected false.
 */
public class FileInfo {
    public String path;
    public long size;
    public boolean selected;
    public boolean enabled = true;
    public CacheKey app;
}
